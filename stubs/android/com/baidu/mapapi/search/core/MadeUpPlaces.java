/*
 * Not part of the Baidu SDK: the small list of made-up places that the search stand-ins
 * (GeoCoder, SuggestionSearch, PoiSearch) answer from. Most lie in central Beijing, around the
 * stand-in device's default position; a few lie in other cities, so a keyword that only matches
 * there gives an AMBIGUOUS_KEYWORD answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MadeUpPlaces {
	public static final class Place {
		public final String name;
		public final String address;
		public final String city;
		public final String district;
		/** What kind of place it is, e.g. 加油站; a POI keyword matches it as well as the name. */
		public final String kind;
		public final LatLng location;

		Place(String name, String address, String city, String district, String kind, double lat, double lng) {
			this.name = name;
			this.address = address;
			this.city = city;
			this.district = district;
			this.kind = kind;
			this.location = new LatLng(lat, lng);
		}
	}

	public static final Place[] ALL = {
		new Place("天安门", "北京市东城区东长安街", "北京市", "东城区", "景点", 39.9087, 116.3975),
		new Place("东单加油站", "北京市东城区东单北大街88号", "北京市", "东城区", "加油站", 39.9140, 116.4180),
		new Place("建国门加油站", "北京市东城区建国门内大街12号", "北京市", "东城区", "加油站", 39.9080, 116.4350),
		new Place("西直门加油站", "北京市西城区西直门外大街6号", "北京市", "西城区", "加油站", 39.9400, 116.3500),
		new Place("王府井停车场", "北京市东城区王府井大街200号", "北京市", "东城区", "停车场", 39.9150, 116.4110),
		new Place("前门停车场", "北京市东城区前门东大街3号", "北京市", "东城区", "停车场", 39.8990, 116.4000),
		new Place("西单停车场", "北京市西城区西单北大街120号", "北京市", "西城区", "停车场", 39.9100, 116.3740),
		new Place("北京站", "北京市东城区毛家湾胡同甲13号", "北京市", "东城区", "火车站", 39.9030, 116.4270),
		new Place("朝阳大众汽车服务站", "北京市朝阳区东三环中路9号", "北京市", "朝阳区", "汽车维修", 39.9150, 116.4610),
		new Place("首都机场", "北京市顺义区首都机场路", "北京市", "顺义区", "机场", 40.0800, 116.5850),
		new Place("浦东洗车中心", "上海市浦东新区世纪大道100号", "上海市", "浦东新区", "洗车", 31.2350, 121.5050),
		new Place("虹桥加油站", "上海市长宁区虹桥路1号", "上海市", "长宁区", "加油站", 31.1970, 121.4100),
		new Place("滨海洗车中心", "天津市滨海新区中心大道18号", "天津市", "滨海新区", "洗车", 39.0250, 117.7100),
	};

	/** True when the city is empty, or names the place's city ("北京" or "北京市"). */
	public static boolean inCity(Place place, String city) {
		return city == null || city.length() == 0 || place.city.startsWith(city) || city.startsWith(place.city);
	}

	/** The place closest to the point. */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place place : ALL) {
			double d = DistanceUtil.getDistance(point, place.location);
			if (d < bestDistance) {
				bestDistance = d;
				best = place;
			}
		}
		return best;
	}

	private MadeUpPlaces() {
	}
}
