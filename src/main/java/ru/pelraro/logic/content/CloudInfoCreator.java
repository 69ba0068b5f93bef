package ru.pelraro.logic.content;

import ru.pelraro.data.cmd.server.GetCloudInfoCommand;

/** Turns the server's cloud answer into the cloud info listeners get. */
public class CloudInfoCreator {

    public UserMailCloudInfo create(GetCloudInfoCommand.Result result) {
        return new UserMailCloudInfo(result.getUsedBytes(), result.getTotalBytes());
    }
}
