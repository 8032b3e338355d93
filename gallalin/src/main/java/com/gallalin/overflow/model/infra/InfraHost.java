/*
 * Maps a host record to a row in INFRA_HOST with discriminator 2. The row holds optional IPv4,
 * IPv6 and MAC strings and an optional many-to-one link to an InfraOS.
 */
package com.gallalin.overflow.model.infra;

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

@Entity(name = "INFRA_HOST")
@Table(name = "INFRA_HOST", schema = "public")
@DiscriminatorValue(value = "2")
public class InfraHost extends Infra {
    private InfraOS os;

    /**
     * Plain strings with no format check, so any text or null is stored as given.
     */
    private String ipv4;
    private String ipv6;
    private String mac;
    /**
     * Shadows the inherited field: both accessors are overridden below, so a host's creation time
     * lives here and the base class's field stays unset.
     */
    private Date createDate;

    @ManyToOne
    @JoinColumn(name = "OS_ID", nullable = true)
    public InfraOS getOs() {
        return os;
    }

    public void setOs(InfraOS os) {
        this.os = os;
    }

    @Basic
    @Column(name = "IP_V4", nullable = true)
    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    @Basic
    @Column(name = "IP_V6", nullable = true)
    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    @Basic
    @Column(name = "MAC", nullable = true)
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Same database-stamped, never-written column as in Infra, but declared nullable here. Values
     * passed to the setter are not persisted.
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
}
