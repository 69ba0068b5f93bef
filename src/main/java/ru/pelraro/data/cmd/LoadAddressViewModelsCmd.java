package ru.pelraro.data.cmd;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, Collection<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) { super(params); }

    @Override
    protected Collection<AddressViewModel> onExecute(ExecutorSelector selector) {
        List<AddressViewModel> models = new ArrayList<>();
        String query = getParams().query;
        if (!TextUtils.isEmpty(query)) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(query)) {
                if (!TextUtils.isEmpty(token.getAddress())) {
                    models.add(new AddressViewModel(token.getAddress(), token.getName()));
                }
            }
        }
        return models;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("COMPUTATION"); }

    public static class Params {
        private final String query;

        public Params(String query) {
            this.query = query;
        }
    }
}
