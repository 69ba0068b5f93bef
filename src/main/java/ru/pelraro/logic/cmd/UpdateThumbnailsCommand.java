package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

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

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("COMPUTATION"); }
}
