// Stand-in helper for the Baidu search SDK: reads stubs/sdk/gazetteer.txt: name, city, lat, lng a line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Gazetteer {
	public static class Place {
		public String name, city;
		public LatLng pt;
	}

	private static List<Place> places;

	/** Read once, on the first lookup. */
	public static synchronized List<Place> places() {
		if (places != null) {
			return places;
		}
		List<Place> list = new ArrayList<Place>();
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/sdk/gazetteer.txt"), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s*[\t,]\\s*");
				if (f.length < 4 || f[0].startsWith("#")) {
					continue;
				}
				Place p = new Place();
				p.name = f[0];
				p.city = f[1];
				p.pt = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
				list.add(p);
			}
		} catch (IOException e) {
			// no gazetteer: every lookup finds nothing
		}
		places = list;
		return list;
	}

	public static boolean near(String a, String b) {
		return a != null && b != null && !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
	}
}
