/*
 * Loads car brands from the classpath resource org/vv/car/car_info.xml into CarInfo objects,
 * either all brands or those of one country type. It also turns a CarInfo list into a list of
 * string maps keyed by field name. Parse errors are only printed, so the loader method then fails
 * on a null document.
 */
package org.vv.business;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.vo.CarInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataLoader {

	/**
	 * A null input returns null rather than an empty list; an empty input returns an empty list.
	 */
	public List<Map<String, String>> getAllDataFromCarInfo(List<CarInfo> carInfoList) {
		List<Map<String, String>> carInfoMapList = new ArrayList<Map<String, String>>();
		if(carInfoList == null){
			carInfoMapList = null;
		}else{
			Map<String, String> carInfoMap = null;
			for (CarInfo carInfo : carInfoList) {
				carInfoMap = new HashMap<String, String>();
				carInfoMap.put("id", String.valueOf(carInfo.getId()));
				carInfoMap.put("name", carInfo.getName());
				carInfoMap.put("countryType", carInfo.getCountryType());
				carInfoMap.put("baikeLink", carInfo.getBaikeLink());
				carInfoMap.put("bigPic", carInfo.getBigPic());
				carInfoMap.put("pic", carInfo.getPic());
				carInfoMapList.add(carInfoMap);
			}
		}
		return carInfoMapList;
	}
	
	public List<CarInfo> getCarInfoList(String countryType) {
		List<CarInfo> carInfoList = new ArrayList<CarInfo>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		Document document = null;
		try {
			builder = factory.newDocumentBuilder();
			// If the resource is missing, getResourceAsStream returns null and parse throws
			// IllegalArgumentException, which these catch blocks do not handle.
			document = builder.parse(this.getClass().getClassLoader().getResourceAsStream("org/vv/car/car_info.xml"));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// After a caught parse failure the document is still null, so this line throws
		// NullPointerException.
		NodeList brandNodeList = document.getElementsByTagName("brand");
		for (int i = 0; i < brandNodeList.getLength(); i++) {
			CarInfo carInfo = new CarInfo();
			Element brandElement = (Element)brandNodeList.item(i);
			
			// "-1" keeps every brand. Any other value must equal a brand's country_type text
			// exactly, so countryType "2" keeps only brands whose first country_type element reads
			// "2". A null countryType throws here.
			if(countryType.equals("-1")){ // 所有
				// getElementsByTagName searches all descendants and item(0) takes the first match.
				// A brand missing any of these six elements makes item(0) null and throws
				// NullPointerException.
				carInfo.setId(brandElement.getElementsByTagName("id").item(0).getTextContent());
				carInfo.setName(brandElement.getElementsByTagName("name").item(0).getTextContent());
				carInfo.setCountryType(brandElement.getElementsByTagName("country_type").item(0).getTextContent());
				carInfo.setBaikeLink(brandElement.getElementsByTagName("baike_link").item(0).getTextContent());
				carInfo.setPic(brandElement.getElementsByTagName("pic").item(0).getTextContent());
				carInfo.setBigPic(brandElement.getElementsByTagName("big_pic").item(0).getTextContent());
				carInfoList.add(carInfo);
			}else{ // 按国家类型筛选
				if(brandElement.getElementsByTagName("country_type").item(0).getTextContent().equals(countryType)){
					carInfo.setId(brandElement.getElementsByTagName("id").item(0).getTextContent());
					carInfo.setName(brandElement.getElementsByTagName("name").item(0).getTextContent());
					carInfo.setCountryType(brandElement.getElementsByTagName("country_type").item(0).getTextContent());
					carInfo.setBaikeLink(brandElement.getElementsByTagName("baike_link").item(0).getTextContent());
					carInfo.setPic(brandElement.getElementsByTagName("pic").item(0).getTextContent());
					carInfo.setBigPic(brandElement.getElementsByTagName("big_pic").item(0).getTextContent());
					carInfoList.add(carInfo);
				}
			}
		}

		// Brands appear in document order.
		return carInfoList;
	}
}
