/*
 * JPA entity for PROBE_HOST that links one Probe to one InfraHost through required PROBE_ID and
 * HOST_ID columns, with an id generated by an identity column.
 */
package com.gallalin.overflow.model.probe;

import com.gallalin.overflow.model.infra.InfraHost;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "PROBE_HOST", schema = "public")
public class ProbeHost {
	private long id;
	private Probe probe;
	private InfraHost host;
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@OneToOne
	@JoinColumn(name = "PROBE_ID", nullable = false)
	public Probe getProbe() {
		return probe;
	}

	public void setProbe(Probe probe) {
		this.probe = probe;
	}	

	@OneToOne
	@JoinColumn(name = "HOST_ID", nullable = false)
	public InfraHost getHost() {
		return host;
	}

	/**
	 * The parameter name differs, but this sets the same host property that getHost maps to
	 * HOST_ID.
	 */
	public void setHost(InfraHost infraHost) {
		this.host = infraHost;
	}
}
