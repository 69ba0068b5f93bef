package ru.pelraro.logic.content;

/** The account's cloud storage: bytes used and bytes available in all. */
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
