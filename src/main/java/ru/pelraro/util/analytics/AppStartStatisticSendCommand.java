/*
 * A network command that reports an app start. request calls stat/app_start with the caller from
 * its parameters and returns OK once the call returns. Server and JSON errors are thrown to the
 * caller.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class AppStartStatisticSendCommand extends NetworkCommand<CallerIdentification, CommandStatus<?>> {

    public AppStartStatisticSendCommand(Context context, CallerIdentification callerIdentification) {
        super(context, callerIdentification);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException {
        call(null, "stat/app_start", "caller", getParams().getCaller());
        return new CommandStatus.OK<>();
    }
}
