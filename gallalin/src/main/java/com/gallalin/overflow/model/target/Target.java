/*
 * JPA entity for public.TARGET; @Id on the getter selects property access.
 */
package com.gallalin.overflow.model.target;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TARGET", schema = "public")
public class Target {
	private long id;

	@Id
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
