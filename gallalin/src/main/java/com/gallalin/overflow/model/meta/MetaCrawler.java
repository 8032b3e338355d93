/*
 * JPA entity for public.META_CRAWLER; @Id on the getter selects property access.
 */
package com.gallalin.overflow.model.meta;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "META_CRAWLER", schema = "public")
public class MetaCrawler {
	private short id;

	@Id
	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}
}
