/*
 * Maps a named application installed on an operating system to a row in INFRA_OS_APPLICATION with
 * discriminator 4, linked to its InfraOS through OS_ID.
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

@Entity(name = "INFRA_OS_APPLICATION")
@Table(name = "INFRA_OS_APPLICATION", schema = "public")
@DiscriminatorValue(value = "4")
public class InfraOSApplication extends Infra {
    private InfraOS os;
    private String name;
    private Date createDate;

    /**
     * Many applications can reference one InfraOS, and the link is optional.
     */
    @ManyToOne
    @JoinColumn(name = "OS_ID", nullable = true)
    public InfraOS getOs() {
        return os;
    }

    public void setOs(InfraOS os) {
        this.os = os;
    }

    /**
     * NAME is declared with length 50, so schema generation sizes the column for 50 characters.
     */
    @Basic
    @Column(name = "NAME", nullable = true, length = 50)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "CREATE_DATE", nullable = true,
            columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP",
            insertable = false,
            updatable = false
    )
    @Override
    public Date getCreateDate() {
        // The insert itself does not fill this field, because the column is written only by the
        // database default; the value appears once the row is read back.
        return createDate;
    }

    @Override
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
