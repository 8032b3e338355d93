/*
 * JPA entity for public.META_PROBE_OS; @Id on the getter selects property access.
 */
package com.gallalin.overflow.model.meta;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "META_PROBE_OS", schema = "public")
public class MetaProbeOs {
	private short id;

	@Id
	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}
}
