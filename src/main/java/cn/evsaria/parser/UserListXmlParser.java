/*
 * Collects student entries from an XML document into a list of UserResult objects as a SAX
 * handler, and copies many of their fields into static Session fields. startDocument makes a new
 * list and text buffer, replacing any list passed to the constructor. A StudentInfo start tag
 * opens a fresh entity, and characters appends all text to the shared buffer. Each end tag inside
 * an entry stores the trimmed text in the field its name selects, then clears the buffer. The
 * StudentInfo end tag appends the entity to the list, which GetUserList returns after parsing.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.activity.Session;
import cn.evsaria.result.UserResult;
import cn.evsaria.utils.AppUtil;

import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserListXmlParser extends DefaultHandler {

	/**
	 * Tag names are compared case-insensitively with localName, so "ser" or "SER" also fills Ser.
	 */
	final String ENTRY_TAG = "StudentInfo";
	final String ENTRY_ID_TAG = "Ser";
	final String ENTRY_SI_BOSNUM = "si_BosNum";
	final String ENTRY_USERNAME_TAG = "UserName";
	final String ENTRY_CITYCODE_TAG = "CityCode";
	final String ENTRY_NAME_TAG = "si_name";
	final String ENTRY_SEX_TAG = "si_sex";
	final String ENTRY_AGE_TAG = "si_age";
	final String ENTRY_ADDRESS_TAG = "si_address";
	final String ENTRY_TEL_TAG = "si_tel";
	final String ENTRY_IDNum_TAG = "si_IDNum";
	final String ENTRY_SCHOOL_TAG = "si_school";
	final String ENTRY_COURSESER_TAG = "CourseSer";
	final String ENTRY_DLT_CODE_TAG = "dlt_code";
	final String ENTRY_SIGNDATE_TAG = "si_SignDate1";
	final String ENTRY_COACHBOSNUM_TAG = "si_CoachBosNum";
	final String ENTRY_APPLYALLOWDRIVECARTYPE_TAG = "si_ApplyAllowDriveCarType";
	final String ENTRY_USESTATUS_TAG = "si_UseStatus";
	final String ENTRY_USESTAUSSYS_TAG = "si_UseStatusSys";
	final String ENTRY_MEMO_TAG = "si_memo";
	final String ENTRY_JUGGLE_TAG = "si_juggle";
	final String ENTRY_SCHOOLNAME_TAG = "SchoolName";
	final String ENTRY_VERIFICATION_TAG = "verification";
	final String ENTRY_POINTSFORECAR_TAG = "PointsForEcar";
	final String ENTRY_EXCHANGEHOURSFORECAR_TAG = "ExchangeHoursForEcar";
	final String ENTRY_HOURSFORTODAY_TAG = "HourForToday";
	final String ENTRY_POINTS_TAG = "Points";
	final String ENTRY_EXCHANGEHOURS_TAG = "ExchangeHours";
	final String ENTRY_VIDEORECORD_TAG = "VideoRecord";
	final String ENTRY_EXAMRECORD_TAG = "ExamRecord";
	final String ENTRY_ISINTIMES_TAG = "IsInTimes";
	final String ENTRY_U_HEAD_TAG = "u_head";
	final String ENTRY_Nickname_TAG = "Nickname";
	final String ENTRY_ISVIP_TAG = "IsVip";

	/**
	 * Stays null until startDocument when the no-argument constructor is used, so GetUserList
	 * returns null before a parse.
	 */
	private ArrayList<UserResult> listUser;
	/**
	 * The entry being filled. It is replaced at each StudentInfo start and added to listUser at
	 * its end.
	 */
	private UserResult entity;
	/**
	 * Holds all text since the last end tag, including whitespace between tags. It is cleared at
	 * every end tag.
	 */
	private StringBuilder currentDataBuilder;
	/**
	 * True only between a StudentInfo start and its end, so field tags outside an entry are
	 * ignored and never reach a null entity.
	 */
	private boolean isStartParse;

	public ArrayList<UserResult> GetUserList() {
		return listUser;
	}

	public UserListXmlParser() {

	}

	public UserListXmlParser(ArrayList<UserResult> list) {
		listUser = list;
	}

	@Override
	public void startDocument() throws SAXException {
		Log.i("UserResult", "文档解析开始");
		super.startDocument();
		listUser = new ArrayList<UserResult>();
		currentDataBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(ENTRY_TAG)) {
			entity = new UserResult();
			isStartParse = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one text node in several calls, so each chunk is appended rather than
		// assigned.
		currentDataBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (isStartParse) {
			// The buffer is cleared only at end tags, so it also holds the indentation before a
			// child's start tag. For "\n    <Ser>12</Ser>" the buffer is "\n    12", and trim
			// yields "12".
			String data = currentDataBuilder.toString();
			data = data.trim();
			while (data.startsWith(" ")) {
				data = data.substring(1, data.length()).trim();
			}
			while (data.endsWith(" ")) {
				data = data.substring(0, data.length() - 1).trim();
			}
			Log.i("UserResult", "正在解析" + localName);
			// Each Session assignment in this chain is overwritten by every later entry that
			// carries the same tag. With several StudentInfo entries, Session holds the last
			// entry's values.
			if (localName.equalsIgnoreCase(ENTRY_SI_BOSNUM)) {
				// An empty or non-numeric value reads as 0 (see ParseInt), here and for Ser, si_age,
				// si_UseStatusSys and ExamRecord, so it does not abort the whole parse.
				entity.SetSi_BosNum(ParseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_USERNAME_TAG)) {
				Session.userName = data;
				entity.SetUserName(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ID_TAG)) {
				int id = ParseInt(data);
				entity.SetSer(id);
			} else if (localName.equalsIgnoreCase(ENTRY_CITYCODE_TAG)) {
				Session.cityCode = data;
				entity.SetCityCode(data);
			} else if (localName.equalsIgnoreCase(ENTRY_NAME_TAG)) {
				Session.si_name = data;
				entity.SetSi_name(data);
			} else if (localName.equalsIgnoreCase(ENTRY_SEX_TAG)) {
				Session.si_sex = data;
				entity.SetSi_Sex(data);
			} else if (localName.equalsIgnoreCase(ENTRY_AGE_TAG)) {
				entity.SetSi_Age(ParseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_ADDRESS_TAG)) {
				Session.si_address = data;
				entity.SetSi_Address(data);
			} else if (localName.equalsIgnoreCase(ENTRY_TEL_TAG)) {
				Session.si_tel = data;
				entity.SetSi_Tel(data);
			} else if (localName.equalsIgnoreCase(ENTRY_IDNum_TAG)) {
				Session.si_IDNum = data;
				entity.SetSi_IDNum(data);
			} else if (localName.equalsIgnoreCase(ENTRY_SCHOOL_TAG)) {
				Session.si_school = data;
				entity.SetSi_School(data);
			} else if (localName.equalsIgnoreCase(ENTRY_COURSESER_TAG)) {
				entity.SetCourseSer(data);
			} else if (localName.equalsIgnoreCase(ENTRY_DLT_CODE_TAG)) {
				Session.dlt_code = data;
				entity.SetDlt_Code((data));
			} else if (localName.equalsIgnoreCase(ENTRY_SIGNDATE_TAG)) {
				// Session gets the raw text, while the entity gets the Date returned by
				// AppUtil.ParseUTCDate.
				Date signDate = null;
				signDate = AppUtil.ParseUTCDate(data);
				Session.si_SignDate = data;
				System.out.println(signDate);
				entity.SetSi_SignDate(signDate);
			} else if (localName.equalsIgnoreCase(ENTRY_COACHBOSNUM_TAG)) {
				entity.SetSi_CoachBosNum(data);
			} else if (localName.equalsIgnoreCase(ENTRY_APPLYALLOWDRIVECARTYPE_TAG)) {
				entity.SetSi_ApplyAllowDriveCarType(data);
			} else if (localName.equalsIgnoreCase(ENTRY_USESTATUS_TAG)) {
				entity.SetSi_UseStatus(data);
			} else if (localName.equalsIgnoreCase(ENTRY_USESTAUSSYS_TAG)) {
				entity.SetSi_UseStatusSys(ParseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_MEMO_TAG)) {
				entity.SetSi_Memo(data);
			} else if (localName.equalsIgnoreCase(ENTRY_JUGGLE_TAG)) {
				entity.SetSi_Juggle(data);
			} else if (localName.equalsIgnoreCase(ENTRY_SCHOOLNAME_TAG)) {
				Session.schoolName = data;
				entity.SetSchoolName(data);
			} else if (localName.equalsIgnoreCase(ENTRY_VERIFICATION_TAG)) {
				Session.verification = data;
				entity.SetVerification(data);
			} else if (localName.equalsIgnoreCase(ENTRY_POINTSFORECAR_TAG)) {
				Session.pointForEcar = data;
				entity.SetPointsForEcar(data);
			} else if (localName.equalsIgnoreCase(ENTRY_EXCHANGEHOURSFORECAR_TAG)) {
				Session.exchangeHoursForEcar = data;
				entity.SetExchangeHoursForEcar(data);
			} else if (localName.equalsIgnoreCase(ENTRY_HOURSFORTODAY_TAG)) {
				Session.hoursForToday = data;
				entity.SetHoursForToday(data);
			} else if (localName.equalsIgnoreCase(ENTRY_POINTS_TAG)) {
				entity.SetPoints(data);
			} else if (localName.equalsIgnoreCase(ENTRY_EXCHANGEHOURS_TAG)) {
				entity.SetExchangeHours(data);
			} else if (localName.equalsIgnoreCase(ENTRY_VIDEORECORD_TAG)) {
				entity.SetVideoRecord(data);
			} else if (localName.equalsIgnoreCase(ENTRY_EXAMRECORD_TAG)) {
				// Session keeps the number, which is 0 when the text is not an integer, while the
				// entity keeps the original text.
				Session.examRecord = ParseInt(data);
				entity.SetExamRecord(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ISINTIMES_TAG)) {
				entity.SetIsInTimes(data);
			} else if (localName.equalsIgnoreCase(ENTRY_U_HEAD_TAG)) {
				entity.SetU_head(data);
			} else if (localName.equalsIgnoreCase(ENTRY_Nickname_TAG)) {
				entity.SetNickName(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ISVIP_TAG)) {
				// Boolean(String) gives true only for "true" in any letter case. "1", "yes" or an
				// empty value give false.
				Boolean Bl = new Boolean(data);
				boolean bl = Bl;
				Session.IsVip = bl;
				entity.SetIsVip(bl);
			} else if (localName.equalsIgnoreCase(ENTRY_TAG)) {
				// The entry's closing tag does not use its buffered text. The finished entity is
				// appended, and field tags are ignored until the next StudentInfo opens.
				listUser.add(entity);
				isStartParse = false;
			}

		}
		// Clearing here, outside the isStartParse check, keeps text from one element out of the
		// next, even between entries.
		currentDataBuilder.setLength(0);
	}

	/**
	 * Integer.parseInt also throws NumberFormatException for values beyond int range, so
	 * "3000000000" gives 0, while "-7" gives -7.
	 */
	private static int ParseInt(String data) {
		try {
			return Integer.parseInt(data);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// This only logs. The list built so far stays available through GetUserList.
		Log.i("UserResult", "文档解析结束");
		super.endDocument();
	}
}
