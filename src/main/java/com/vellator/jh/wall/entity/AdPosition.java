/*
 * Holds one jhAdPosition row, which AdPositionDb saves and loads keyed by package name, channel
 * and service type.
 */
package com.vellator.jh.wall.entity;

/** Where a task sits in its list, so a later answer about its package can find the row. */
public class AdPosition {
	/**
	 * Install tasks use 0 and sign tasks 1. Because serviceType is part of the row key, a package
	 * can hold one install position and one sign position per channel.
	 */
	public static final int SERVICE_INSTALL = 0;
	public static final int SERVICE_SIGN = 1;

	private String packageName;
	private int position;
	private int childPosition;
	private String adId;
	private int serviceType;
	private int qudao;

	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public int getChildPosition() { return childPosition; }
	public void setChildPosition(int childPosition) { this.childPosition = childPosition; }
	public String getAdId() { return adId; }
	public void setAdId(String adId) { this.adId = adId; }
	public int getServiceType() { return serviceType; }
	public void setServiceType(int serviceType) { this.serviceType = serviceType; }
	public int getQudao() { return qudao; }
	public void setQudao(int qudao) { this.qudao = qudao; }
}
