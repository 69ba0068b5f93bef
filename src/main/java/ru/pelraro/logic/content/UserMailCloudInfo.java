/*
 * Immutable cloud storage usage in bytes, used and total, as CloudInfoCreator fills it from a
 * cloud-info result.
 */
package ru.pelraro.logic.content;

public class UserMailCloudInfo {

    private final long usedBytes;
    private final long totalBytes;

    public UserMailCloudInfo(long usedBytes, long totalBytes) {
        this.usedBytes = usedBytes;
        this.totalBytes = totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
