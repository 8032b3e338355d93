/*
 * Maps an operating-system record to a row in INFRA_OS with discriminator 3. An OS may point to
 * the InfraMachine it runs on and to a MetaInfraVendor. InfraHost, InfraOSApplication,
 * InfraOSDaemon and InfraOSPort each point back to an InfraOS, so it sits between machines and
 * what runs on them.
 */
package com.gallalin.overflow.model.infra;

import com.gallalin.overflow.model.meta.MetaInfraVendor;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity(name = "INFRA_OS")
@Table(name = "INFRA_OS", schema = "public")
@DiscriminatorValue(value = "3")
public class InfraOS extends Infra {
    /**
     * Optional many-to-one link: many OS rows may share one machine, and null is allowed.
     */
    private InfraMachine machine;
    private String meta;
    private Date createDate;
    private MetaInfraVendor vendor;

    @ManyToOne
    @JoinColumn(name = "MACHINE_ID", nullable = true)
    public InfraMachine getMachine() {
        return machine;
    }

    public void setMachine(InfraMachine machine) {
        this.machine = machine;
    }

    @Basic
    @Column(name = "META", nullable = true, length = 255)
    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    /**
     * Its own copy of the database-stamped timestamp; setter values are not persisted.
     */
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "CREATE_DATE", nullable = true,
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

    @ManyToOne
    @JoinColumn(name = "VENDOR_ID", nullable = true)
    public MetaInfraVendor getVendor() {
        return vendor;
    }

    public void setVendor(MetaInfraVendor vendor) {
        this.vendor = vendor;
    }
}
