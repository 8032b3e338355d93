/*
 * JPA entity for public.META_INFRA_TYPE; @Id on the getter selects property access.
 */
package com.gallalin.overflow.model.meta;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "META_INFRA_TYPE", schema = "public")
public class MetaInfraType {
	private int id;

	@Id
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
