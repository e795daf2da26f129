// Stand-in for the driving schools' servers the app calls: every *Android.aspx page, the SOAP
// service testWeb.asmx (IsertMoreImg), InsertPoints.aspx, avatar/picture files and the update apk.
// One JDK-only program (com.sun.net.httpserver). The app reaches it through the JVM proxy setting
// (http.proxyHost/http.proxyPort), so requests carry absolute URLs; pages are routed by path, case-
// insensitively, whatever the host. State lives in memory, seeded from school-data.txt beside this
// file; every reply is computed from that state and the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import java.awt.image.BufferedImage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchoolServer {

	static final String DATA_FILE = "stubs/server/stubserver/school-data.txt";
	static final String POINTS_KEY = "CHANGEME";
	static final int EXAM_MINUTES = 45;
	static final int PASS = 90;
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class Learner {
		String card, password, cityCode, name, sex, age, idNum, tel, address, school, schoolName, dlt,
				signDate, nickname, colour;
		int maxDayHours, totalExam, videoDone, points, images;
		boolean passed, vip;
		final List<Claim> claims = new ArrayList<>();
	}

	static class Claim {
		int serial, minutes, score;
		String subject;
		LocalDateTime time;
	}

	static class Post {
		int id, questionId;
		String by, time, from, title, content, image;
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Learner> learners = new LinkedHashMap<>();
	private final Map<String, Learner> tokens = new HashMap<>();
	private final Map<String, String[]> courses = new LinkedHashMap<>();
	private final List<Post> questions = new ArrayList<>();
	private final List<Post> answers = new ArrayList<>();
	private final Map<String, String> news = new HashMap<>();
	private final Map<String, String> images = new HashMap<>();
	private final List<String> postedQuestions = new ArrayList<>();
	private final List<String> postedAnswers = new ArrayList<>();
	private String[] app;
	private int nextSerial = 5001;

	private SchoolServer(int port) throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts the server on the port (0 = a free one). Sets no system property. */
	public static SchoolServer start(int port) throws IOException {
		return new SchoolServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Sends this JVM's plain-HTTP traffic (every host, the fixed IP included) to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	/** The purchase check: every learner starts without the paid mobile service; only tests change it. */
	public synchronized void setVip(String card, boolean vip) {
		learner(card).vip = vip;
	}

	/** The inner version that the version check offers (the seed offers the app's own). */
	public synchronized void setLatestVersion(int innerVersion) {
		app[3] = String.valueOf(innerVersion);
	}

	/** Study minutes recorded for the learner so far (seeded claims included). */
	public synchronized int claimedMinutes(String card) {
		int sum = 0;
		for (Claim c : learner(card).claims) {
			sum += c.minutes;
		}
		return sum;
	}

	public synchronized int points(String card) {
		return learner(card).points;
	}

	/** Identity photos received with SOAP hour claims. */
	public synchronized int imagesReceived(String card) {
		return learner(card).images;
	}

	/** Titles of the questions posted through the app, in order. */
	public synchronized List<String> postedQuestions() {
		return new ArrayList<>(postedQuestions);
	}

	/** Contents of the answers posted through the app, in order. */
	public synchronized List<String> postedAnswers() {
		return new ArrayList<>(postedAnswers);
	}

	public static void main(String[] args) throws IOException {
		SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("SchoolServer listening on " + s.port());
	}

	private Learner learner(String card) {
		Learner l = learners.get(card);
		if (l == null) {
			throw new IllegalArgumentException("unknown card " + card);
		}
		return l;
	}

	// ---- seed data ----

	private void load() throws IOException {
		Path file = Paths.get(DATA_FILE);
		InputStream in = Files.exists(file) ? Files.newInputStream(file)
				: SchoolServer.class.getResourceAsStream("school-data.txt");
		if (in == null) {
			throw new IOException("missing " + DATA_FILE);
		}
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		for (String line : text.split("\r?\n")) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "app":
				app = f;
				break;
			case "course":
				courses.put(f[1], new String[] { f[2], f[3], f[4] });
				break;
			case "learner":
				Learner l = new Learner();
				l.card = f[1]; l.password = f[2]; l.cityCode = f[3]; l.name = f[4]; l.sex = f[5]; l.age = f[6];
				l.idNum = f[7]; l.tel = f[8]; l.address = f[9]; l.school = f[10]; l.schoolName = f[11];
				l.dlt = f[12]; l.signDate = f[13]; l.maxDayHours = Integer.parseInt(f[14]);
				l.totalExam = Integer.parseInt(f[15]); l.videoDone = Integer.parseInt(f[16]);
				l.passed = Boolean.parseBoolean(f[17]); l.points = Integer.parseInt(f[18]);
				l.nickname = f[19]; l.colour = f[20];
				learners.put(l.card, l);
				break;
			case "claim":
				addClaim(learner(f[1]), LocalDateTime.now().minusDays(Integer.parseInt(f[2])),
						Integer.parseInt(f[3]), Integer.parseInt(f[4]), "2");
				break;
			case "image":
				images.put(f[1].toLowerCase(), f[2]);
				break;
			case "question":
				questions.add(post(Integer.parseInt(f[1]), 0, f[2], f[3], f[4], f[5], f[6], ""));
				break;
			case "answer":
				answers.add(post(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], "", "", f[5], f[6]));
				break;
			case "news":
				news.put(f[1], f[3]);
				break;
			default:
				throw new IOException("bad line in " + DATA_FILE + ": " + line);
			}
		}
	}

	private static Post post(int id, int questionId, String by, String time, String from, String title,
			String content, String image) {
		Post p = new Post();
		p.id = id; p.questionId = questionId; p.by = by; p.time = time; p.from = from; p.title = title;
		p.content = content; p.image = image;
		return p;
	}

	private void addClaim(Learner l, LocalDateTime time, int minutes, int score, String subject) {
		Claim c = new Claim();
		c.serial = nextSerial++; c.time = time; c.minutes = minutes; c.score = score; c.subject = subject;
		l.claims.add(c);
	}

	// ---- HTTP ----

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status; this.type = type; this.body = body;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			URI uri = ex.getRequestURI();
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = uri.getPath().toLowerCase();
			Map<String, String> p = form(uri.getRawQuery());
			if (!path.endsWith(".asmx")) {
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			}
			String host = uri.getRawAuthority() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
			synchronized (this) {
				r = route(path, p, body, "http://" + host + "/AndroidServer");
			}
		} catch (Exception e) {
			r = text(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(r.body);
		out.close();
	}

	private Reply route(String path, Map<String, String> p, byte[] body, String base) throws Exception {
		String page = path.substring(path.lastIndexOf('/') + 1);
		String method = p.getOrDefault("method", "");
		switch (page) {
		case "loginandroid.aspx":
			return method.equals("2") ? version() : login(p, base);
		case "userandroid.aspx":
			return progress(p);
		case "examreqandroid.aspx":
			return examReq(method, p);
		case "examrecordandroid.aspx":
			return hourRecords(p);
		case "videoexamandroid.aspx":
			// method 1 (most cities) and 6 (肇庆): param3 = minutes, param4 = score; 科目三 claims go to their own host
			boolean ok = (method.equals("1") || method.equals("6"))
					&& claim(tokens.get(p.get("verification")), p.get("param3"), p.get("param4"),
							base.contains("exam-hours.example") ? "9" : "2");
			return text(200, String.valueOf(ok));
		case "testweb.asmx":
			return soap(body);
		case "insertpoints.aspx":
			return points(p);
		case "wenwenandroid.aspx":
			return wenwen(method, p, base);
		case "callbackandroid.aspx":
			String html = news.get(p.get("param1"));
			return text(200, html == null ? "" : html.replace("{base}", base));
		case "imageserver.aspx":
			return avatar(p.get("param1"));
		}
		if (path.contains("/head/") && page.endsWith(".png")) {
			return avatar(page.substring(0, page.length() - 4));
		}
		if (path.contains("/images/") && images.containsKey(page)) {
			return new Reply(200, "image/png", png(images.get(page)));
		}
		if (path.endsWith("/androidserver/" + app[4].toLowerCase())) {
			return new Reply(200, "application/vnd.android.package-archive", apk());
		}
		return text(404, "not found");
	}

	// ---- pages ----

	private Reply version() {
		return new Reply(200, "application/json; charset=utf-8", ("{\"List\":{\"IatestVersion\":[{\"apptitle\":\""
				+ app[1] + "\",\"version\":\"" + app[2] + "\",\"innerVersion\":" + app[3] + ",\"fileLocalUrl\":\""
				+ app[4] + "\",\"updateRemark\":\"" + app[5] + "\",\"summary\":\"\",\"link\":\"\"}]}}")
				.getBytes(StandardCharsets.UTF_8));
	}

	// param1 = card, param2 = Base64 DES(password) keyed by param4, param3 = client tag.
	// 101 = no such card, 102 = wrong password. 肇庆 (0758) learners may send an empty password.
	private Reply login(Map<String, String> p, String base) {
		Learner l = learners.get(p.get("param1"));
		if (l == null) {
			return text(200, "101");
		}
		String password;
		try {
			password = decrypt(p.get("param2"), p.get("param4"));
		} catch (Exception e) {
			return text(200, "102");
		}
		if (!password.equals(l.password) && !(password.isEmpty() && l.cityCode.equals("0758"))) {
			return text(200, "102");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, l);
		int today = todayMinutes(l), total = 0;
		for (Claim c : l.claims) {
			total += c.minutes;
		}
		StringBuilder sb = new StringBuilder("<StudentInfo>");
		tag(sb, "Ser", new ArrayList<>(learners.values()).indexOf(l) + 1);
		tag(sb, "si_BosNum", Integer.parseInt(l.card));
		tag(sb, "UserName", l.card);
		tag(sb, "CityCode", l.cityCode);
		tag(sb, "si_name", l.name);
		tag(sb, "si_sex", l.sex);
		tag(sb, "si_age", l.age);
		tag(sb, "si_address", l.address);
		tag(sb, "si_tel", l.tel);
		tag(sb, "si_IDNum", l.idNum);
		tag(sb, "si_school", l.school);
		tag(sb, "dlt_code", l.dlt);
		tag(sb, "si_SignDate1", l.signDate + "T00:00:00");
		tag(sb, "si_ApplyAllowDriveCarType", l.dlt);
		tag(sb, "SchoolName", l.schoolName);
		tag(sb, "verification", token);
		tag(sb, "PointsForEcar", l.points);
		// points not yet exchanged, as study minutes (1 point = 1 minute)
		tag(sb, "ExchangeHoursForEcar", l.points);
		tag(sb, "HourForToday", today);
		tag(sb, "Points", l.points);
		tag(sb, "ExamRecord", total);
		tag(sb, "u_head", base + "/head/" + l.idNum + ".png");
		tag(sb, "Nickname", l.nickname);
		tag(sb, "IsVip", l.vip);
		return xml(sb.append("</StudentInfo>"));
	}

	// param1 = ID number, param2 = city code: one UserFileList per course.
	private Reply progress(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Learner l : learners.values()) {
			if (!l.idNum.equals(p.get("param1")) || !l.cityCode.equals(p.get("param2"))) {
				continue;
			}
			for (Map.Entry<String, String[]> course : courses.entrySet()) {
				int studied = subjectMinutes(l, course.getKey());
				int required = Integer.parseInt(course.getValue()[2]);
				sb.append("<UserFileList>");
				tag(sb, "sti_StudentBosNum", l.card);
				tag(sb, "ms_name", course.getValue()[0]);
				tag(sb, "cs_name", course.getValue()[1]);
				tag(sb, "cs_BosNum", course.getKey());
				tag(sb, "TotalTime", studied);
				tag(sb, "ToatlTenor", required);
				tag(sb, "cs_PeriodRation", Math.min(100, studied * 100 / required));
				sb.append("</UserFileList>");
			}
		}
		return xml(sb);
	}

	// method 1: param1 = token, param2 = city code (subject 2 = 科目一);
	// method 2: param1 = token, param2 = ID number, param3 = subject (2 = 科目一, 9 = 科目三).
	private Reply examReq(String method, Map<String, String> p) {
		Learner l = tokens.get(p.get("param1"));
		StringBuilder sb = new StringBuilder();
		if (l != null) {
			String subject = method.equals("2") ? p.get("param3") : "2";
			int count = 0, best = 0, total = subjectMinutes(l, subject), today = todayMinutes(l);
			for (Claim c : l.claims) {
				if (c.subject.equals(subject)) {
					count++;
					best = Math.max(best, c.score);
				}
			}
			String[] course = courses.get(subject);
			int required = course == null ? 0 : Integer.parseInt(course[2]);
			sb.append("<GetExamReq>");
			tag(sb, "examTime", EXAM_MINUTES);
			tag(sb, "SumXueShiDay", today / 60.0);
			tag(sb, "maxdaystudytime", l.maxDayHours);
			tag(sb, "exampass", best >= PASS ? best : PASS);
			tag(sb, "TotalExam", l.totalExam);
			tag(sb, "NeedFraction", PASS);
			tag(sb, "IsAchieve", best >= PASS ? 1 : 0);
			tag(sb, "YiXueExamCount", count);
			tag(sb, "LiuShuiHao", nextSerial);
			tag(sb, "TotalTime", total / 60f);
			tag(sb, "XuYao", Math.max(0, required - total) / 60);
			// seconds studied today (the app compares it with the daily limit in minutes * 60)
			tag(sb, "thatdaytime", today * 60);
			tag(sb, "IsVideFinish", l.videoDone);
			// 科目一 passed: seeded, or a 科目一 claim with a passing score
			boolean passed = l.passed;
			for (Claim c : l.claims) {
				passed |= c.subject.equals("2") && c.score >= PASS;
			}
			tag(sb, "IsSubjectFinish", passed);
			sb.append("</GetExamReq>");
		}
		return xml(sb);
	}

	// param1 = page (from 1, 20 a page), param2 = record type (all claims), param3 = token; newest first.
	private Reply hourRecords(Map<String, String> p) {
		Learner l = tokens.get(p.get("param3"));
		StringBuilder sb = new StringBuilder();
		if (l != null) {
			int from = (Math.max(1, number(p.get("param1"))) - 1) * 20;
			for (int i = l.claims.size() - 1 - from; i >= 0 && i >= l.claims.size() - from - 20; i--) {
				Claim c = l.claims.get(i);
				String[] course = courses.get(c.subject);
				sb.append("<HourRecord>");
				tag(sb, "LiuShuiHao", c.serial);
				tag(sb, "XingMing", l.name);
				tag(sb, "ShiPinMingCheng", (course == null ? "" : course[0]) + "模拟考试");
				tag(sb, "JiLuShiJian", c.time.format(SHOWN));
				tag(sb, "HuoDeXueShi", c.minutes);
				tag(sb, "ZhongLei", "T");
				tag(sb, "BeiZhu", c.score);
				tag(sb, "UserName", l.card);
				sb.append("</HourRecord>");
			}
		}
		return xml(sb);
	}

	// Records a claim if the learner is known and it fits today's limit and the exam-claim count.
	private boolean claim(Learner l, String minutesText, String scoreText, String subject) {
		int minutes = number(minutesText), score = number(scoreText), count = 0;
		if (l == null || minutes <= 0 || score < 0) {
			return false;
		}
		for (Claim c : l.claims) {
			if (c.subject.equals(subject)) {
				count++;
			}
		}
		if (todayMinutes(l) + minutes > l.maxDayHours * 60 || count >= l.totalExam) {
			return false;
		}
		addClaim(l, LocalDateTime.now(), minutes, score, subject);
		return true;
	}

	// SOAP 1.1 IsertMoreImg (namespace http://tempuri.org/): a 45-minute claim with three identity
	// photos, for learners with the paid mobile service.
	private Reply soap(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node bodyNode = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body))
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element call = firstElement(bodyNode == null ? null : bodyNode.getFirstChild());
		if (call == null || !call.getLocalName().equals("IsertMoreImg")) {
			return new Reply(500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
					+ "<faultstring>unknown method</faultstring></soap:Fault>"));
		}
		Map<String, String> v = new HashMap<>();
		for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			v.put(e.getLocalName(), e.getTextContent());
		}
		Learner l = tokens.get(v.get("verification"));
		int photos = 0;
		for (String name : new String[] { "imagestring", "imagestring2", "imagestring3" }) {
			if (!v.getOrDefault(name, "").isEmpty()) {
				photos++;
			}
		}
		boolean ok = l != null && l.vip && photos == 3
				&& claim(l, String.valueOf(EXAM_MINUTES), v.get("BeiZhu"), v.getOrDefault("subject", "2"));
		if (ok) {
			l.images += photos;
		}
		return new Reply(200, "text/xml; charset=utf-8", envelope("<IsertMoreImgResponse xmlns=\"http://tempuri.org/\">"
				+ "<IsertMoreImgResult>" + ok + "</IsertMoreImgResult></IsertMoreImgResponse>"));
	}

	// Form fields are Base64 DES (key CHANGEME) with "+" sent as "%2B": method 18, param1 = user
	// name (card), param5 = points earned. "188" = recorded.
	private Reply points(Map<String, String> p) {
		try {
			Learner l = learners.get(decrypt(p.get("param1"), POINTS_KEY));
			int earned = Integer.parseInt(decrypt(p.get("param5"), POINTS_KEY));
			if (decrypt(p.get("method"), POINTS_KEY).equals("18") && l != null && earned >= 0
					&& (l.vip || !l.cityCode.equals("0317"))) {
				l.points += earned;
				return text(200, "188");
			}
		} catch (Exception e) {
			// undecodable field: not recorded
		}
		return text(200, "0");
	}

	// 问问: 1 = questions (param1 = page, 10 a page, newest first), 2 = answers of question param1
	// (param2 = page, oldest first), 3 = post a question, 4 = post an answer (param1 = token).
	private Reply wenwen(String method, Map<String, String> p, String base) {
		String content = p.getOrDefault("param3", "").trim();
		switch (method) {
		case "1":
		case "2":
			List<Post> list = new ArrayList<>();
			if (method.equals("1")) {
				list.addAll(questions);
				list.sort((a, b) -> b.id - a.id);
			} else {
				for (Post a : answers) {
					if (String.valueOf(a.questionId).equals(p.get("param1"))) {
						list.add(a);
					}
				}
			}
			int from = (Math.max(1, number(p.get(method.equals("1") ? "param1" : "param2"))) - 1) * 10;
			if (from >= list.size()) {
				return text(200, "0");
			}
			StringBuilder sb = new StringBuilder();
			for (Post q : list.subList(from, Math.min(list.size(), from + 10))) {
				postXml(sb, q, base);
			}
			return xml(sb);
		case "3":
			String title = p.getOrDefault("param2", "").trim();
			if (!tokens.containsKey(p.get("param1")) || title.isEmpty()) {
				return text(200, "false");
			}
			questions.add(post(nextId(questions), 0, tokens.get(p.get("param1")).card,
					LocalDateTime.now().format(ISO), "驾培问问手机版", title, content, ""));
			postedQuestions.add(title);
			return text(200, "true");
		case "4":
			boolean asked = false;
			for (Post q : questions) {
				asked |= String.valueOf(q.id).equals(p.get("param2"));
			}
			if (!tokens.containsKey(p.get("param1")) || !asked || content.isEmpty()) {
				return text(200, "false");
			}
			answers.add(post(nextId(answers), number(p.get("param2")), tokens.get(p.get("param1")).card,
					LocalDateTime.now().format(ISO), "", "", content, ""));
			postedAnswers.add(content);
			return text(200, "true");
		}
		return text(200, "0");
	}

	private void postXml(StringBuilder sb, Post q, String base) {
		Learner by = learners.get(q.by);
		boolean question = q.questionId == 0;
		sb.append(question ? "<GetQuestion>" : "<GetAnswer>");
		if (question) {
			int count = 0;
			String image = "";
			for (Post a : answers) {
				count += a.questionId == q.id ? 1 : 0;
				image = a.questionId == q.id && image.isEmpty() ? a.image : image;
			}
			tag(sb, "q_id", q.id);
			tag(sb, "q_title", URLEncoder.encode(q.title, StandardCharsets.UTF_8));
			tag(sb, "q_description", URLEncoder.encode(q.content, StandardCharsets.UTF_8));
			tag(sb, "q_asktime1", q.time);
			tag(sb, "q_askedby", q.by);
			tag(sb, "q_from", q.from);
			tag(sb, "anNumber", count);
			if (!image.isEmpty()) {
				tag(sb, "an_image", base + "/images/" + image);
			}
		} else {
			tag(sb, "an_id", q.id);
			tag(sb, "q_id", q.questionId);
			tag(sb, "an_content", URLEncoder.encode(q.content, StandardCharsets.UTF_8));
			tag(sb, "an_time1", q.time);
			tag(sb, "an_answeredby", q.by);
			if (!q.image.isEmpty()) {
				tag(sb, "an_image", base + "/images/" + q.image);
			}
		}
		tag(sb, "si_name", by == null ? "" : by.name);
		tag(sb, "schoolName", by == null ? "" : by.schoolName);
		if (by != null) {
			tag(sb, "u_head", base + "/head/" + by.idNum + ".png");
		}
		sb.append(question ? "</GetQuestion>" : "</GetAnswer>");
	}

	private Reply avatar(String idNum) throws IOException {
		for (Learner l : learners.values()) {
			if (l.idNum.equalsIgnoreCase(String.valueOf(idNum))) {
				return new Reply(200, "image/png", png(l.colour));
			}
		}
		return text(404, "not found");
	}

	// ---- helpers ----

	private int todayMinutes(Learner l) {
		int sum = 0;
		for (Claim c : l.claims) {
			sum += c.time.toLocalDate().equals(LocalDate.now()) ? c.minutes : 0;
		}
		return sum;
	}

	private int subjectMinutes(Learner l, String subject) {
		int sum = 0;
		for (Claim c : l.claims) {
			sum += c.subject.equals(subject) ? c.minutes : 0;
		}
		return sum;
	}

	private static int nextId(List<Post> posts) {
		int max = 0;
		for (Post p : posts) {
			max = Math.max(max, p.id);
		}
		return max + 1;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	// Base64 of DES/CBC/PKCS5Padding, key = IV = the key's UTF-8 bytes. "%2B" and a space stand for "+";
	// line breaks are ignored.
	static String decrypt(String base64, String key) throws Exception {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
				new IvParameterSpec(k, 0, 8));
		byte[] data = Base64.getMimeDecoder().decode(base64.replace("%2B", "+").replace(' ', '+'));
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null) {
			return m;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(decode(pair.substring(0, eq)).toLowerCase(), decode(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static void tag(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>').append(String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(name).append('>');
	}

	private static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply xml(StringBuilder items) {
		return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><NewDataSet>"
				+ items + "</NewDataSet>").getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	// A 64x64 PNG of one colour (hex RGB).
	private static byte[] png(String colour) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, Integer.parseInt(colour, 16));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// The update package: a zip naming the offered version.
	private byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write((app[1] + " " + app[2] + " (" + app[3] + ")").getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
