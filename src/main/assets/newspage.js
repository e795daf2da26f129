// Shared by newspage.html and night_newspage.html: fills the page from the "news" object.
function setSize(px) {
	document.getElementById("content").style.fontSize = px;
}
function showSuperBigSize() { setSize("26px"); }
function showBigSize() { setSize("20px"); }
function showMidSize() { setSize("18px"); }
function showSmallSize() { setSize("16px"); }
function text(s) {
	return s == null ? "" : s;
}
function load() {
	if (typeof news == "undefined") {
		return;
	}
	document.getElementById("title").innerHTML = text(news.GetNewsTitle());
	document.getElementById("info").innerHTML = text(news.GetAuthor()) + "&nbsp;&nbsp;" + text(news.GetCTime());
	var content = text(news.GetNewsContent());
	var pictures = news.GetNews_pictureurl();
	if (content.indexOf("<img") < 0 && text(pictures) != "") {
		var urls = pictures.split("&");
		for (var i = 0; i < urls.length; i++) {
			if (urls[i] != "") {
				content += "<p><img src=\"" + urls[i] + "\"></p>";
			}
		}
	}
	document.getElementById("content").innerHTML = content;
}
