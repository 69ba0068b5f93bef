package ru.pelraro.serverapi;

public class FolderState {

	private final long folderId;

	public FolderState(long folderId) {
		this.folderId = folderId;
	}

	public long getFolderId() {
		return folderId;
	}
}
