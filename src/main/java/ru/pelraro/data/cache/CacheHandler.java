/*
 * Applies batches of cache operations to an UpdatableIndexedObjectsCache on the main looper. Each
 * message carries a list of CacheOperationInfo. Notifications are locked around the whole batch
 * and unlocked in finally, so the target can report once per batch, and the lock is released even
 * when an operation throws. CacheOperationInfo pairs an operation with an entity class, an
 * id/object holder and, for id changes, the old id.
 */
package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class CacheHandler extends Handler {

    private final UpdatableIndexedObjectsCache uiCache;

    public CacheHandler(UpdatableIndexedObjectsCache uiCache) {
        super(Looper.getMainLooper());
        this.uiCache = uiCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        List<CacheOperationInfo> batch = (List<CacheOperationInfo>) msg.obj;
        uiCache.lockNotification();
        try {
            for (CacheOperationInfo info : batch) {
                apply(info);
            }
        } finally {
            uiCache.unlockNotification();
        }
    }

    @SuppressWarnings("unchecked")
    private void apply(CacheOperationInfo info) {
        // The holder is null for operations that have neither an id nor an object, such as CLEAR
        // and CLEAR_ALL from DoubledObjectCache; only the cases that need it read it.
        CacheObjectHolder holder = info.getHolder();
        switch (info.getOperation()) {
            // PUT and UPDATE both become a plain put, and the target cache works out by itself
            // whether the id was already present.
            case PUT:
            case UPDATE:
                uiCache.put(info.getEntityClass(), holder.getId(), holder.getObject());
                break;
            case REMOVE:
                uiCache.remove(info.getEntityClass(), holder.getId());
                break;
            case CHANGE_ID:
                uiCache.changeId(info.getEntityClass(), info.getOldId(), holder.getId());
                break;
            case CLEAR:
                uiCache.clear(info.getEntityClass());
                break;
            case CLEAR_ALL:
                uiCache.clearAll();
                break;
            // LOCK_NOTIFICATION and UNLOCK_NOTIFICATION also end here and are ignored;
            // handleMessage does the locking per batch.
            default:
                // INDEX_COPY: the UI cache keeps its own indexes.
        }
    }

    public enum CacheOperation {
        PUT, REMOVE, CHANGE_ID, CLEAR, CLEAR_ALL, UPDATE, INDEX_COPY, LOCK_NOTIFICATION, UNLOCK_NOTIFICATION
    }

    /**
     * oldId stays null except for CHANGE_ID.
     */
    public static class CacheOperationInfo<T, ID> {

        private final CacheOperation operation;
        private final CacheObjectHolder<T, ID> holder;
        private final Class<T> entityClass;
        private final ID oldId;

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<T, ID> holder, Class<T> entityClass) {
            this(operation, holder, entityClass, null);
        }

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<T, ID> holder, Class<T> entityClass, ID oldId) {
            this.operation = operation;
            this.holder = holder;
            this.entityClass = entityClass;
            this.oldId = oldId;
        }

        public CacheOperation getOperation() {
            return operation;
        }

        public CacheObjectHolder<T, ID> getHolder() {
            return holder;
        }

        public Class<T> getEntityClass() {
            return entityClass;
        }

        public ID getOldId() {
            return oldId;
        }
    }
}
