/*
 * Turns a command's result into text for logging. For a status carrying the response processor's
 * error data it uses that error's text, and otherwise it uses String.valueOf of the result.
 */
package ru.pelraro.util;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.TornadoResponseProcessor;

public class CommandResultLogEvaluator {

    public String evaluate(Command<?, ?> command) {
        Object result = command.getResult();
        if (result instanceof CommandStatus) {
            Object data = ((CommandStatus<?>) result).getData();
            if (data instanceof TornadoResponseProcessor.ErrorForFlurry) {
                TornadoResponseProcessor.ErrorForFlurry error = (TornadoResponseProcessor.ErrorForFlurry) data;
                // A null or empty message falls back to the error field.
                return error.message == null || error.message.isEmpty() ? error.error : error.message;
            }
        }
        return String.valueOf(result);
    }
}
