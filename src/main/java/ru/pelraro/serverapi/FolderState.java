/*
 * Passed along with the commands and email params in this package; it is built from a folder id.
 */
package ru.pelraro.serverapi;

public class FolderState {

	public FolderState(long folderId) {
	}
}
