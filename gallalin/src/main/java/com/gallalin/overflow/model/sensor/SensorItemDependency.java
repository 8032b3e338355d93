/*
 * JPA entity for SENSOR_ITEM_DEPENDENCY in which each row pairs a MetaSensorDisplayItem with a
 * MetaSensorItemKey, both as required foreign keys, and the id comes from an identity column.
 * Several rows can share a display item, so a display item with many sensor items is stored as one
 * row per pair.
 */
package com.gallalin.overflow.model.sensor;

import com.gallalin.overflow.model.meta.MetaSensorDisplayItem;
import com.gallalin.overflow.model.meta.MetaSensorItemKey;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "SENSOR_ITEM_DEPENDENCY", schema = "public")
public class SensorItemDependency {
	private long id;
	private MetaSensorDisplayItem displayItem;
	private MetaSensorItemKey sensorItem;
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	@ManyToOne
	@JoinColumn(name = "DISPLAY_ITEM_ID", nullable = false)
	public MetaSensorDisplayItem getDisplayItem() {
		return displayItem;
	}

	public void setDisplayItem(MetaSensorDisplayItem displayItem) {
		this.displayItem = displayItem;
	}
	
	/**
	 * The property is named sensorItem but holds a MetaSensorItemKey, joined through
	 * SENSOR_ITEM_ID.
	 */
	@ManyToOne
	@JoinColumn(name = "SENSOR_ITEM_ID", nullable = false)
	public MetaSensorItemKey getSensorItem() {
		return sensorItem;
	}

	public void setSensorItem(MetaSensorItemKey sensorItem) {
		this.sensorItem = sensorItem;
	}
}
