package de.zenvatra.database.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Bond entity for P2P relationship.
 */
@Entity
public class Bond {

    @Id
    private long id;

    @ManyToOne
    @Cascade({CascadeType.PERSIST, CascadeType.MERGE, CascadeType.SAVE_UPDATE})
    @JoinColumn(name = "requestedByUser")
    private User requestedByUser;
    @ManyToOne
    @Cascade({CascadeType.PERSIST, CascadeType.MERGE, CascadeType.SAVE_UPDATE})
    @JoinColumn(name = "acceptedByUser")
    private User acceptedByUser;

    @Column
    private boolean open;

    @Transient
    public String getRequestedUsername() {
        return requestedByUser.getUsername();
    }

    @Transient
    public String getAcceptedUsername() {
        return acceptedByUser.getUsername();
    }


    /**
     * Getter for the id.
     * @return id.
     */
    public long getId() {
        return id;
    }

    /**
     * Setter for the id.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Getter for the requestedByUser.
     * @return the user who proposted the bond.
     */
    public User getRequestedByUser() {
        return requestedByUser;
    }

    /**
     * Setter for the requestedByUser.
     */
    public void setRequestedByUser(User requestedByUser) {
        this.requestedByUser = requestedByUser;
    }

    /**
     * Getter for the acceptedByUser.
     * @return the accepted user.
     */
    public User getAcceptedByUser() {
        return acceptedByUser;
    }

    /**
     * Setter for the acceptedByUser.
     */
    public void setAcceptedByUser(User acceptedByUser) {
        this.acceptedByUser = acceptedByUser;
    }

    /**
     * Getter for the open status.
     * @return if open or not.
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Setter for the open status.
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
