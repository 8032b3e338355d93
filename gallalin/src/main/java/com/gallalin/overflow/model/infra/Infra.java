/*
 * Abstract root of a JPA entity hierarchy for infrastructure records, stored with the JOINED
 * strategy so each concrete subclass keeps its own table whose rows join to an INFRA row by id.
 * Every record carries a required type reference, a database-stamped creation time, and optional
 * links to a probe and a target. Subclasses add their own columns and declare an integer
 * discriminator value.
 */
package com.gallalin.overflow.model.infra;

import com.gallalin.overflow.model.meta.MetaInfraType;
import com.gallalin.overflow.model.probe.Probe;
import com.gallalin.overflow.model.target.Target;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity(name = "INFRA")
@Table(name = "INFRA", schema = "public")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "INFRA_TYPE", discriminatorType = DiscriminatorType.INTEGER)
public abstract class Infra {
    private long id;
    private MetaInfraType infraType;
    private Date createDate;
    private Probe probe;
    private Target target;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public long getId() {
        // Stays 0 until the entity is persisted, because IDENTITY leaves id assignment to the
        // database on insert.
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @ManyToOne
    @JoinColumn(name = "TYPE_ID", nullable = false)
    public MetaInfraType getInfraType() {
        // TYPE_ID is non-null, so a record must have an infra type before it is saved.
        return infraType;
    }

    public void setInfraType(MetaInfraType infraType) {
        this.infraType = infraType;
    }

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "CREATE_DATE", nullable = false,
            columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP",
            insertable = false,
            updatable = false
    )
    public Date getCreateDate() {
        // The column is left out of every INSERT and UPDATE, so the database default fills it. A
        // value passed to setCreateDate is never written.
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @ManyToOne
    @JoinColumn(name = "PROBE_ID", nullable = true)
    public Probe getProbe() {
        return probe;
    }

    public void setProbe(Probe probe) {
        this.probe = probe;
    }

    @ManyToOne
    @JoinColumn(name = "TARGET_ID", nullable = true)
    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }
}
