/*
 * Maps a server cloud-info result to a UserMailCloudInfo holding its used and total byte counts.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.cmd.server.GetCloudInfoCommand;

public class CloudInfoCreator {

    public UserMailCloudInfo create(GetCloudInfoCommand.Result result) {
        return new UserMailCloudInfo(result.getUsedBytes(), result.getTotalBytes());
    }
}
