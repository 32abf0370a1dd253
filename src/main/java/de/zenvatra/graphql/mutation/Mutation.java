package de.zenvatra.graphql.mutation;

import com.coxautodev.graphql.tools.GraphQLMutationResolver;

import de.zenvatra.graphql.exception.Validator;

import java.io.Serializable;

import org.springframework.data.repository.CrudRepository;

/**
 * Abstract Mutation class to create mutation services
 * @param <OBJECT> to interface with
 * @param <ID> to select OBJECT
 */
public abstract class Mutation<OBJECT, ID extends Serializable,
        REPO extends CrudRepository<OBJECT, ID>>
        implements GraphQLMutationResolver{

    protected REPO repository;

    protected Validator validator;

    public Mutation(REPO repository) {
        this.repository = repository;
        validator = new Validator(this.getClass());
    }

    /**
     * This is the delete method for some mutations.
     * @param id to select the object
     * @return if success
     */
    public boolean delete(ID id) {
        repository.deleteById(id);
        return true;
    }
}
