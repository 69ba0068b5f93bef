package ru.pelraro.serverapi;

/** The folder a server request is made for (MailboxContextUtil.getFolderState); sent as "folder_id". */
public class FolderState {

	private final long folderId;

	public FolderState(long folderId) {
		this.folderId = folderId;
	}

	public long getFolderId() {
		return folderId;
	}
}
