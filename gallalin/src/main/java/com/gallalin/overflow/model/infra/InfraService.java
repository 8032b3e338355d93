/*
 * Maps a network service seen on a host to a row in INFRA_SERVICE with discriminator 7. It links
 * to an InfraHost rather than an InfraOS. It records the port, a port type string, an optional
 * vendor and a TLS flag, mirroring the columns of InfraOSPort.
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

@Entity(name = "INFRA_SERVICE")
@Table(name = "INFRA_SERVICE", schema = "public")
@DiscriminatorValue(value = "7")
public class InfraService extends Infra {
    /**
     * Optional many-to-one link: several services may share one host row.
     */
    private InfraHost host;
    private String portType;
    /**
     * Nullable Integer, unlike the primitive tlsType below, so an absent port reads back as null
     * rather than 0.
     */
    private Integer port;
    private MetaInfraVendor vendor;
    private Date createDate;
    /**
     * Holds false on a fresh instance because it is a primitive boolean.
     */
    private boolean tlsType;

    @ManyToOne
    @JoinColumn(name = "HOST_ID", nullable = true)
    public InfraHost getHost() {
        return host;
    }

    public void setHost(InfraHost host) {
        this.host = host;
    }

    @Basic
    @Column(name = "PORT_TYPE", nullable = true)
    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    @Basic
    @Column(name = "PORT", nullable = true)
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    @ManyToOne
    @JoinColumn(name = "VENDOR_ID", nullable = true)
    public MetaInfraVendor getVendor() {
        return vendor;
    }

    public void setVendor(MetaInfraVendor vendor) {
        this.vendor = vendor;
    }

    /**
     * As in the other subclasses, only the database writes this value. The insert does not fill
     * the field; the value is loaded when the row is read.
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
    @Column(name = "TLS_TYPE", nullable = true)
    public boolean isTlsType() {
        return tlsType;
    }

    public void setTlsType(boolean tlsType) {
        this.tlsType = tlsType;
    }
}
