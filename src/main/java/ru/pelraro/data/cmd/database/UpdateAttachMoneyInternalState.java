/*
 * Runs the same state update as UpdateAttachMoney under a class of its own.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

public class UpdateAttachMoneyInternalState extends UpdateAttachMoney {

    public UpdateAttachMoneyInternalState(Context context, Params<String> params) { super(context, params); }
}
