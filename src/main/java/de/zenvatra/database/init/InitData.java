package de.zenvatra.database.init;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interface to implement for data importer.
 * @see de.zenvatra.database.init.CountryData
 * @see de.zenvatra.database.init.UserData
 * @param <T> entity class
 * @param <ID> id Class type
 */
public interface InitData<T, ID extends Serializable> {
    /**
     * Implement this method with your import logic
     * @param repository to use
     */
    void init(JpaRepository<T,ID> repository);
}
