/*
 * JPA entity for public.PROBE; @Id on the getter selects property access.
 */
package com.gallalin.overflow.model.probe;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "PROBE", schema = "public")
public class Probe {
	private long id;

	@Id
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
