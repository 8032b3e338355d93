/*
 * JPA entity for public.META_PROBE_ARCHITECTURE, whose short id is mapped through the annotated
 * getter.
 */
package com.gallalin.overflow.model.meta;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "META_PROBE_ARCHITECTURE", schema = "public")
public class MetaProbeArchitecture {
	private short id;

	@Id
	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}
}
