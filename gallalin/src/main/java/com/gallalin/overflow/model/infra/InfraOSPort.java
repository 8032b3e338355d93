/*
 * Maps a port open on an operating system to a row in INFRA_OS_PORT with discriminator 6. Each row
 * ties an optional InfraOS to a port number, a free-form port type string, an optional
 * MetaInfraVendor and a TLS flag. InfraService carries the same port, type, vendor and TLS columns
 * but hangs off an InfraHost instead.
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

@Entity(name = "INFRA_OS_PORT")
@Table(name = "INFRA_OS_PORT", schema = "public")
@DiscriminatorValue(value = "6")
public class InfraOSPort extends Infra {
    private InfraOS os;
    private Date createDate;
    /**
     * Boxed Integer, so an unknown port can stay null. No range check is applied, so any int value
     * is kept as given.
     */
    private Integer port;
    private String portType;
    private MetaInfraVendor vendor;
    /**
     * Primitive boolean, so a new instance holds false until it is set.
     */
    private boolean tlsType;

    @ManyToOne
    @JoinColumn(name = "OS_ID", nullable = true)
    public InfraOS getOs() {
        return os;
    }

    public void setOs(InfraOS os) {
        this.os = os;
    }

    /**
     * Excluded from INSERT and UPDATE, so only the database default sets this column.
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

    @Basic
    @Column(name = "PORT", nullable = true)
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    @Basic
    @Column(name = "PORT_TYPE", nullable = true)
    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    @ManyToOne
    @JoinColumn(name = "VENDOR_ID", nullable = true)
    public MetaInfraVendor getVendor() {
        return vendor;
    }

    public void setVendor(MetaInfraVendor vendor) {
        this.vendor = vendor;
    }

    @Basic
    @Column(name = "TLS_TYPE", nullable = true)
    public boolean isTlsType() {
        return tlsType;
    }

    public void setTlsType(boolean tlsType) {
        this.tlsType = tlsType;
    }
}
