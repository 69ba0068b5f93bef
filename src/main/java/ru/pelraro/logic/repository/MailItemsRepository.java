/*
 * Loads messages for a key; the implementations in MailEntityRepositoryFactory cap them at limit.
 */
package ru.pelraro.logic.repository;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

public interface MailItemsRepository<K> {
    List<MailMessage> load(K key, int limit) throws SQLException;
}
