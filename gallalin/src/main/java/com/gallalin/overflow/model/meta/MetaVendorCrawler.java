/*
 * JPA entity for META_VENDOR_CRAWLER, a link table whose rows each pair one MetaCrawler with one
 * MetaInfraVendor, and both foreign keys are required. The id is not generated and must be set
 * before persisting, while CREATE_DATE is left to the database default.
 */
package com.gallalin.overflow.model.meta;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;

@Entity
@Table(name = "META_VENDOR_CRAWLER", schema = "public")
public class MetaVendorCrawler {
	private int id;
	private MetaCrawler crawler;
	private MetaInfraVendor infraVendor;
	private Date createDate;

	@Id
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Many rows may reference the same crawler, and likewise the same vendor, so one vendor can be
	 * linked to several crawlers.
	 */
	@ManyToOne
	@JoinColumn(name = "CRAWLER_ID", nullable = false)
	public MetaCrawler getCrawler() {
		return crawler;
	}

	public void setCrawler(MetaCrawler crawler) {
		this.crawler = crawler;
	}
	
	@ManyToOne
	@JoinColumn(name = "VENDOR_ID", nullable = false)
	public MetaInfraVendor getInfraVendor() {
		return infraVendor;
	}

	public void setInfraVendor(MetaInfraVendor infraVendor) {
		this.infraVendor = infraVendor;
	}
	
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@Column(name = "CREATE_DATE", columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP", nullable = false, insertable = false, updatable = false)
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	
}
