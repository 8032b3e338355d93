/*
 * JPA entity for META_PROBE_PACKAGE, where each row ties one MetaProbeVersion, one MetaProbeOs and
 * one MetaProbeArchitecture together through required foreign keys. The id comes from the database
 * identity column on insert, and the creation timestamp comes from the column default. A new
 * instance therefore needs only its three references set before it is persisted.
 */
package com.gallalin.overflow.model.meta;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;

@Entity
@Table(name = "META_PROBE_PACKAGE", schema = "public")
public class MetaProbePackage {
	private long id;
	private MetaProbeVersion version;
	private MetaProbeOs os;
	private MetaProbeArchitecture architecture;
	private Date createDate;
	
	/**
	 * With IDENTITY the value is assigned when the row is inserted; before that, a new object
	 * holds 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	@ManyToOne
	@JoinColumn(name = "VERSION_ID", nullable = false)
	public MetaProbeVersion getVersion() {
		return version;
	}

	public void setVersion(MetaProbeVersion version) {
		this.version = version;
	}
	
	@ManyToOne
	@JoinColumn(name = "OS_ID", nullable = false)
	public MetaProbeOs getOs() {
		return os;
	}

	public void setOs(MetaProbeOs os) {
		this.os = os;
	}

	@ManyToOne
	@JoinColumn(name = "ARCHITECTURE_ID", nullable = false)
	public MetaProbeArchitecture getArchitecture() {
		return architecture;
	}

	public void setArchitecture(MetaProbeArchitecture architecture) {
		this.architecture = architecture;
	}

	/**
	 * Read-only for JPA because insertable and updatable are false, so CURRENT_TIMESTAMP fills the
	 * column and values given to the setter are not written.
	 */
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@Column(name = "CREATE_DATE", columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP", nullable = false, insertable = false, updatable = false)
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
