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
		ArrayList<ProvinceBean> localList = null;
		ProvinceBean info = null;
		ArrayList<CityBean> cbList = null;
		try {
			XmlPullParserFactory pullParserFactory=XmlPullParserFactory.newInstance();
			XmlPullParser xmlParse = pullParserFactory.newPullParser();
			xmlParse.setInput(xml,"UTF-8");
			int eventType = xmlParse.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType){
				case XmlPullParser.START_DOCUMENT :
					localList = new ArrayList<ProvinceBean>();
					break;
				case XmlPullParser.START_TAG : 
					if("province".equals(xmlParse.getName())){
                        info = new ProvinceBean();
                        cbList = new ArrayList<CityBean>();
                        info.setCitys(cbList);
                        for(int i=0;i<xmlParse.getAttributeCount();i++)
                        {
                            if("name".equals(xmlParse.getAttributeName(i)))
                            {
                                info.setName(xmlParse.getAttributeValue(i));
                            }
                        }
                    }
					else if("item".equals(xmlParse.getName()))
                    {
                    	CityBean ci = new CityBean();
                    	ci.setName(xmlParse.nextText());
                    	cbList.add(ci);
                    }
					break;
				case XmlPullParser.END_TAG :
					if(xmlParse.getName().equals("province")){
						localList.add(info);
						info = null;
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
		return localList;
	}
}
