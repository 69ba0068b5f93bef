package ru.pelraro.logic.content;

/** Folder work of the data manager. */
public interface MailBoxFolderManager {
}
