package ru.pelraro.data.cmd.database;

import android.content.Context;

/** Changes only the local state (e.g. TO_CANCEL until the server confirms). */
public class UpdateAttachMoneyInternalState extends UpdateAttachMoney {

    public UpdateAttachMoneyInternalState(Context context, Params<String> params) { super(context, params); }
}
