/*
 * Maps a machine record to a row in INFRA_MACHINE with discriminator 1, adding a free-text meta
 * column and its own read-only creation timestamp.
 */
package com.gallalin.overflow.model.infra;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity(name = "INFRA_MACHINE")
@Table(name = "INFRA_MACHINE", schema = "public")
@DiscriminatorValue(value = "1")
public class InfraMachine extends Infra {
    private String meta;
    /**
     * Overrides the inherited timestamp with its own field. Like the base mapping, it is non-null
     * and filled only by the database default.
     */
    private Date createDate;

    /**
     * Column length is 1000 characters, wider than the 255 declared for InfraOS meta.
     */
    @Basic
    @Column(name = "META", nullable = true, length = 1000)
    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "CREATE_DATE", nullable = false,
            columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP",
            insertable = false,
            updatable = false
    )
    @Override
    public Date getCreateDate() {
        return createDate;
    }

    @Override
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
