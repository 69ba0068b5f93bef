package ru.pelraro.logic.cmd;

/**
 * Holds the last undoable mail operation: until it is committed the user may undo it.
 * A new operation commits the one before.
 */
public class UndoController {

    private Undoable pending;

    public synchronized void register(Undoable operation) {
        commit();
        pending = operation;
    }

    public synchronized boolean canUndo() {
        return pending != null;
    }

    public synchronized void undo() {
        if (pending != null) {
            Undoable operation = pending;
            pending = null;
            operation.undo();
        }
    }

    public synchronized void commit() {
        if (pending != null) {
            Undoable operation = pending;
            pending = null;
            operation.commit();
        }
    }

    public interface Undoable {
        void undo();

        void commit();
    }
}
