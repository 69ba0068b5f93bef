package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** The positions of the range (from inclusive, to exclusive) whose thumbnails are to be redrawn. */
public class UpdateThumbnailsCommand extends Command<ThumbnailsRange, List<Integer>> {

    public UpdateThumbnailsCommand(ThumbnailsRange range) { super(range); }

    @Override
    protected List<Integer> onExecute(ExecutorSelector selector) {
        List<Integer> positions = new ArrayList<>();
        for (int i = Math.max(0, getParams().getFrom()); i < getParams().getTo(); i++) {
            positions.add(i);
        }
        return positions;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("COMPUTATION"); }
}
