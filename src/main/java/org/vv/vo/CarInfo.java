/*
 * Plain bean for one brand: every field is a String, filled through setters while DataLoader
 * parses and read through getters, for example when getAllDataFromCarInfo turns a brand into a map
 * keyed by the field names.
 */
package org.vv.vo;

/**
 * One car brand read by DataLoader from car_info.xml.
 */
public class CarInfo {
	private String id;
	private String name;
	private String countryType;
	private String baikeLink;
	private String pic;
	private String bigPic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryType() {
		return countryType;
	}

	public void setCountryType(String countryType) {
		this.countryType = countryType;
	}

	public String getBaikeLink() {
		return baikeLink;
	}

	public void setBaikeLink(String baikeLink) {
		this.baikeLink = baikeLink;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
}
