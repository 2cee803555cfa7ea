/*
 * Reads a UTF-8 XML stream of provinces and their cities with a pull parser into a list of
 * ProvinceBean. A province start tag opens a new bean named by its name attribute, with a fresh
 * city list; each item's text becomes a CityBean in that list; the province end tag adds the bean
 * to the result. XML or IO errors return null.
 */
package com.milalio.shipper.util;

import com.milalio.shipper.bean.CityBean;
import com.milalio.shipper.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProvinceCityParse { 
	
	public ArrayList<ProvinceBean> xmlParseObj(InputStream xml){
		// Created at START_DOCUMENT; for <province name="A"><item>B</item></province> the result
		// holds one province A with one city B.
		ArrayList<ProvinceBean> provinceList = null;
		ProvinceBean province = null;
		ArrayList<CityBean> cityList = null;
		try {
			XmlPullParserFactory pullParserFactory=XmlPullParserFactory.newInstance();
			XmlPullParser xmlParse = pullParserFactory.newPullParser();
			xmlParse.setInput(xml,"UTF-8");
			int eventType = xmlParse.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType){
				case XmlPullParser.START_DOCUMENT :
					provinceList = new ArrayList<ProvinceBean>();
					break;
				case XmlPullParser.START_TAG : 
					if("province".equals(xmlParse.getName())){
                        province = new ProvinceBean();
                        cityList = new ArrayList<CityBean>();
                        province.setCitys(cityList);
                        for(int i=0;i<xmlParse.getAttributeCount();i++)
                        {
                            if("name".equals(xmlParse.getAttributeName(i)))
                            {
                                province.setName(xmlParse.getAttributeValue(i));
                            }
                        }
                    }
					else if("item".equals(xmlParse.getName()))
                    {
                    	CityBean city = new CityBean();
                    	// nextText leaves the parser on the item end tag, so the following next()
                    	// moves past it and END_TAG never sees item; cityList is null until the
                    	// first province start tag.
                    	city.setName(xmlParse.nextText());
                    	cityList.add(city);
                    }
					break;
				case XmlPullParser.END_TAG :
					if(xmlParse.getName().equals("province")){
						provinceList.add(province);
						province = null;
					}
					break;
				}
				eventType = xmlParse.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			return null;
		}
		return provinceList;
	}
}
