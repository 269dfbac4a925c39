/*
 * Reads the bundled car_info.xml through DataLoader and checks country filtering and the
 * conversion of brands to maps.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.vv.vo.CarInfo;

public class DataLoaderTest {
	DataLoader loader = new DataLoader();

	static List<String> names(List<CarInfo> brands) {
		List<String> names = new ArrayList<String>();
		for (CarInfo brand : brands) {
			names.add(brand.getName());
		}
		return names;
	}

	@Test
	public void loadsAllBrandsOrOneCountrysInDocumentOrder() {
		// "-1" means no country filter, so all three brands come back in document order.
		List<CarInfo> all = loader.getCarInfoList("-1");
		assertEquals(List.of("红旗", "大众", "吉利"), names(all));
		CarInfo first = all.get(0);
		assertEquals("1", first.getId());
		assertEquals("1", first.getCountryType());
		assertEquals("http://baike.example.org/hongqi", first.getBaikeLink());
		assertEquals("hongqi.png", first.getPic());
		assertEquals("hongqi_big.png", first.getBigPic());

		assertEquals(List.of("红旗", "吉利"), names(loader.getCarInfoList("1")));
		assertEquals(List.of("大众"), names(loader.getCarInfoList("2")));
		// The filter is an exact string match: " 1" matches nothing and yields an empty list, not
		// null.
		assertTrue(loader.getCarInfoList(" 1").isEmpty());
	}

	@Test
	public void turnsBrandsIntoMaps() {
		List<Map<String, String>> maps = loader.getAllDataFromCarInfo(loader.getCarInfoList("2"));
		assertEquals(Map.of("id", "2", "name", "大众", "countryType", "2", "baikeLink", "http://baike.example.org/dazhong",
				"pic", "dazhong.png", "bigPic", "dazhong_big.png"), maps.get(0));
		// A null list gives null, not an empty list.
		assertNull(loader.getAllDataFromCarInfo(null));
	}
}
