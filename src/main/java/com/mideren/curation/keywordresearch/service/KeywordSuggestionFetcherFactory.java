/*
 * Builds keyword-suggestion fetchers for four search platforms, each bound to its own endpoint URL
 * and its own tables of country and language codes. A caller picks a platform by calling one of
 * the public create methods. That method calls the matching pair of private table builders and
 * passes the URL and both maps to the KeywordSuggestionFetcher constructor. Every table is a fresh
 * LinkedHashMap from a short code key to a display label, so insertion order is kept and no map
 * instance is shared between fetchers or between calls. The factory holds no fields, so its
 * methods can be called in any order and any number of times.
 */
package com.mideren.curation.keywordresearch.service;

import com.mideren.curation.keywordresearch.service.util.KeywordSuggestionFetcher;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so other components can have it injected. Because the class has no
 * fields, one shared instance gives concurrent callers no mutable state in common; all state lives
 * in the fetchers and maps that each call creates.
 */
@Service
public class KeywordSuggestionFetcherFactory {

    /**
     * Returns a new fetcher for the Google endpoint on every call; two calls give two distinct
     * fetchers with two distinct pairs of maps. The country map keys Google's regional sites, for
     * example "uk" for google.co.uk, and the language map uses hyphenated region tags such as
     * "zh-CN".
     */
    public KeywordSuggestionFetcher createGoogleFetcher() {
        // Arguments go in the order endpoint URL, country map, language map. The three other
        // create methods follow the same order, so a swapped pair of tables here would not be
        // caught by the compiler, because both maps have the type Map<String, String>.
        return new KeywordSuggestionFetcher(
                "http://api.keywordtool.io/v1/search/google",
                googleCountries(),
                googleLanguages());
    }

    /**
     * Returns a new fetcher for the YouTube endpoint. Its language table writes regional variants
     * with an underscore, "zh_CN", rather than the hyphen used by the Google and App Store tables.
     * A caller that carries a language code across platforms therefore has to look it up again in
     * the target fetcher's own table.
     */
    public KeywordSuggestionFetcher createYoutubeFetcher() {
        return new KeywordSuggestionFetcher(
                "http://api.keywordtool.io/v1/search/youtube",
                youtubeCountries(),
                youtubeLanguages());
    }

    /**
     * Returns a new fetcher for the Bing endpoint. It has the smallest tables of the four: 32
     * countries and 16 languages, each with a distinct key. Several of its country keys differ
     * from the other platforms for the same country, for example "gb" rather than "uk".
     */
    public KeywordSuggestionFetcher createBingFetcher() {
        return new KeywordSuggestionFetcher(
                "http://api.keywordtool.io/v1/search/bing",
                bingCountries(),
                bingLanguages());
    }

    /**
     * Returns a new fetcher for the App Store endpoint. The URL's last path segment is "app-store"
     * with a hyphen, while the other three endpoints end in a single lowercase word. The tables
     * come from appstoreCountries and appstoreLanguages, which are built fresh on each call like
     * the others.
     */
    public KeywordSuggestionFetcher createAppstoreFetcher() {
        return new KeywordSuggestionFetcher(
                "http://api.keywordtool.io/v1/search/app-store",
                appstoreCountries(),
                appstoreLanguages());
    }

    /**
     * Builds the Google country table, mapping each key to a label that names the country and, in
     * parentheses, the Google domain for that country. Entries after the first are ordered by that
     * domain string, not by key or by country name.
     */
    private Map<String, String> googleCountries() {
        // A LinkedHashMap keeps keys in insertion order, so anything that iterates this map sees
        // the entries exactly as they are put below. If a key were put twice, the later label
        // would replace the earlier one but keep the first position.
        Map<String, String> countries = new LinkedHashMap<>();
        // "us" is put first and labelled with the bare google.com domain, so it heads the
        // iteration order. It is kept apart from the sorted domain runs that follow.
        countries.put("us", "United States (google.com)");
        countries.put("ad", "Andorra (google.ad)");
        countries.put("ae", "United Arab Emirates (google.ae)");
        countries.put("al", "Albania (google.al)");
        countries.put("am", "Armenia (google.am)");
        countries.put("as", "American Samoa (google.as)");
        countries.put("at", "Austria (google.at)");
        countries.put("az", "Azerbaijan (google.az)");
        countries.put("ba", "Bosnia and Herzegovina (google.ba)");
        countries.put("be", "Belgium (google.be)");
        countries.put("bf", "Burkina Faso (google.bf)");
        countries.put("bg", "Bulgaria (google.bg)");
        countries.put("bi", "Burundi (google.bi)");
        countries.put("bj", "Benin (google.bj)");
        countries.put("bs", "Bahamas (google.bs)");
        countries.put("bt", "Bhutan (google.bt)");
        countries.put("by", "Belarus (google.by)");
        countries.put("ca", "Canada (google.ca)");
        // This key has three letters, unlike the two-letter codes around it. Code that checks key
        // length or expects ISO-style country codes would need to allow for it.
        countries.put("cat", "Catalan Countries (google.cat)");
        countries.put("cd", "Democratic Republic of the Congo (google.cd)");
        countries.put("cf", "Central African Republic (google.cf)");
        countries.put("cg", "Republic of the Congo (google.cg)");
        countries.put("ch", "Switzerland (google.ch)");
        countries.put("ci", "Ivory Coast (google.ci)");
        countries.put("cl", "Chile (google.cl)");
        countries.put("cm", "Cameroon (google.cm)");
        countries.put("cn", "China (google.cn)");
        // The ordering moves from single-label domains such as google.cn to google.co.* domains,
        // because the string "co." sorts after "cn" and before "com.". For example, "google.cn" <
        // "google.co.ao" < "google.com.af" < "google.cv". That is why the keys restart from "ao"
        // here instead of continuing alphabetically.
        countries.put("ao", "Angola (google.co.ao)");
        countries.put("bw", "Botswana (google.co.bw)");
        countries.put("ck", "Cook Islands (google.co.ck)");
        countries.put("cr", "Costa Rica (google.co.cr)");
        countries.put("id", "Indonesia (google.co.id)");
        countries.put("il", "Israel (google.co.il)");
        countries.put("in", "India (google.co.in)");
        countries.put("jp", "Japan (google.co.jp)");
        countries.put("ke", "Kenya (google.co.ke)");
        countries.put("kr", "South Korea (google.co.kr)");
        countries.put("ls", "Lesotho (google.co.ls)");
        countries.put("ma", "Morocco (google.co.ma)");
        countries.put("mz", "Mozambique (google.co.mz)");
        countries.put("nz", "New Zealand (google.co.nz)");
        countries.put("th", "Thailand (google.co.th)");
        countries.put("tz", "Tanzania (google.co.tz)");
        countries.put("ug", "Uganda (google.co.ug)");
        // The United Kingdom is keyed "uk" in the Google and YouTube tables but "gb" in the Bing
        // and App Store tables. Lookups by code must use the map that belongs to the chosen
        // platform.
        countries.put("uk", "United Kingdom (google.co.uk)");
        countries.put("uz", "Uzbekistan (google.co.uz)");
        countries.put("ve", "Venezuela (google.co.ve)");
        countries.put("vi", "United States Virgin Islands (google.co.vi)");
        countries.put("za", "South Africa (google.co.za)");
        countries.put("zm", "Zambia (google.co.zm)");
        countries.put("zw", "Zimbabwe (google.co.zw)");
        // The google.com.* run begins here; ".com." sorts after every ".co.*" domain, so "af"
        // follows "zw" from the previous run.
        countries.put("af", "Afghanistan (google.com.af)");
        countries.put("ag", "Antigua and Barbuda (google.com.ag)");
        countries.put("ai", "Anguilla (google.com.ai)");
        countries.put("ar", "Argentina (google.com.ar)");
        countries.put("au", "Australia (google.com.au)");
        countries.put("bd", "Bangladesh (google.com.bd)");
        countries.put("bh", "Bahrain (google.com.bh)");
        countries.put("bn", "Brunei (google.com.bn)");
        countries.put("bo", "Bolivia (google.com.bo)");
        countries.put("br", "Brazil (google.com.br)");
        countries.put("bz", "Belize (google.com.bz)");
        countries.put("co", "Colombia (google.com.co)");
        countries.put("cu", "Cuba (google.com.cu)");
        countries.put("cy", "Cyprus (google.com.cy)");
        countries.put("do", "Dominican Republic (google.com.do)");
        countries.put("ec", "Ecuador (google.com.ec)");
        countries.put("eg", "Egypt (google.com.eg)");
        countries.put("et", "Ethiopia (google.com.et)");
        countries.put("fj", "Fiji (google.com.fj)");
        countries.put("gh", "Ghana (google.com.gh)");
        countries.put("gi", "Gibraltar (google.com.gi)");
        countries.put("gt", "Guatemala (google.com.gt)");
        countries.put("hk", "Hong Kong (google.com.hk)");
        countries.put("jm", "Jamaica (google.com.jm)");
        countries.put("kh", "Cambodia (google.com.kh)");
        countries.put("kw", "Kuwait (google.com.kw)");
        countries.put("lb", "Lebanon (google.com.lb)");
        countries.put("ly", "Libya (google.com.ly)");
        countries.put("mm", "Burma (google.com.mm)");
        countries.put("mt", "Malta (google.com.mt)");
        countries.put("mx", "Mexico (google.com.mx)");
        countries.put("my", "Malaysia (google.com.my)");
        countries.put("na", "Namibia (google.com.na)");
        countries.put("nf", "Norfolk Island (google.com.nf)");
        countries.put("ng", "Nigeria (google.com.ng)");
        countries.put("ni", "Nicaragua (google.com.ni)");
        countries.put("np", "Nepal (google.com.np)");
        countries.put("om", "Oman (google.com.om)");
        countries.put("pa", "Panama (google.com.pa)");
        countries.put("pe", "Peru (google.com.pe)");
        countries.put("pg", "Papua New Guinea (google.com.pg)");
        countries.put("ph", "Philippines (google.com.ph)");
        countries.put("pk", "Pakistan (google.com.pk)");
        countries.put("pr", "Puerto Rico (google.com.pr)");
        countries.put("py", "Paraguay (google.com.py)");
        countries.put("qa", "Qatar (google.com.qa)");
        countries.put("sa", "Saudi Arabia (google.com.sa)");
        countries.put("sb", "Solomon Islands (google.com.sb)");
        countries.put("sg", "Singapore (google.com.sg)");
        countries.put("sl", "Sierra Leone (google.com.sl)");
        countries.put("sv", "El Salvador (google.com.sv)");
        countries.put("tj", "Tajikistan (google.com.tj)");
        countries.put("tr", "Turkey (google.com.tr)");
        countries.put("tw", "Taiwan (google.com.tw)");
        countries.put("ua", "Ukraine (google.com.ua)");
        countries.put("uy", "Uruguay (google.com.uy)");
        countries.put("vc", "Saint Vincent and the Grenadines (google.com.vc)");
        countries.put("vn", "Vietnam (google.com.vn)");
        // Single-label domains resume from "google.cv", which sorts after every "google.com.*"
        // entry because 'v' comes after 'o'. This run carries on alphabetically through "ws".
        countries.put("cv", "Cape Verde (google.cv)");
        countries.put("cz", "Czech Republic (google.cz)");
        countries.put("de", "Germany (google.de)");
        countries.put("dj", "Djibouti (google.dj)");
        countries.put("dk", "Denmark (google.dk)");
        countries.put("dm", "Dominica (google.dm)");
        countries.put("dz", "Algeria (google.dz)");
        countries.put("ee", "Estonia (google.ee)");
        countries.put("es", "Spain (google.es)");
        countries.put("fi", "Finland (google.fi)");
        countries.put("fm", "Federated States of Micronesia (google.fm)");
        countries.put("fr", "France (google.fr)");
        countries.put("ga", "Gabon (google.ga)");
        countries.put("ge", "Georgia (google.ge)");
        countries.put("gg", "Guernsey (google.gg)");
        countries.put("gl", "Greenland (google.gl)");
        countries.put("gm", "Gambia (google.gm)");
        countries.put("gp", "Guadeloupe (google.gp)");
        countries.put("gr", "Greece (google.gr)");
        countries.put("gy", "Guyana (google.gy)");
        countries.put("hn", "Honduras (google.hn)");
        countries.put("hr", "Croatia (google.hr)");
        countries.put("ht", "Haiti (google.ht)");
        countries.put("hu", "Hungary (google.hu)");
        countries.put("ie", "Ireland (google.ie)");
        countries.put("im", "Isle of Man (google.im)");
        countries.put("iq", "Iraq (google.iq)");
        countries.put("is", "Iceland (google.is)");
        countries.put("it", "Italy (google.it)");
        countries.put("je", "Jersey (google.je)");
        countries.put("jo", "Jordan (google.jo)");
        countries.put("kg", "Kyrgyzstan (google.kg)");
        countries.put("ki", "Kiribati (google.ki)");
        countries.put("kz", "Kazakhstan (google.kz)");
        countries.put("la", "Laos (google.la)");
        countries.put("li", "Liechtenstein (google.li)");
        countries.put("lk", "Sri Lanka (google.lk)");
        countries.put("lt", "Lithuania (google.lt)");
        countries.put("lu", "Luxembourg (google.lu)");
        countries.put("lv", "Latvia (google.lv)");
        countries.put("md", "Moldova (google.md)");
        countries.put("me", "Montenegro (google.me)");
        countries.put("mg", "Madagascar (google.mg)");
        countries.put("mk", "Macedonia (google.mk)");
        countries.put("ml", "Mali (google.ml)");
        countries.put("mn", "Mongolia (google.mn)");
        countries.put("ms", "Montserrat (google.ms)");
        countries.put("mu", "Mauritius (google.mu)");
        countries.put("mv", "Maldives (google.mv)");
        countries.put("mw", "Malawi (google.mw)");
        countries.put("ne", "Niger (google.ne)");
        countries.put("nl", "Netherlands (google.nl)");
        countries.put("no", "Norway (google.no)");
        countries.put("nr", "Nauru (google.nr)");
        countries.put("nu", "Niue (google.nu)");
        countries.put("pl", "Poland (google.pl)");
        countries.put("pn", "Pitcairn Islands (google.pn)");
        countries.put("ps", "Palestine (google.ps)");
        countries.put("pt", "Portugal (google.pt)");
        countries.put("ro", "Romania (google.ro)");
        countries.put("rs", "Serbia (google.rs)");
        countries.put("ru", "Russia (google.ru)");
        countries.put("rw", "Rwanda (google.rw)");
        countries.put("sc", "Seychelles (google.sc)");
        countries.put("se", "Sweden (google.se)");
        countries.put("sh", "Saint Helena, Ascension and Tristan da Cunha (google.sh)");
        countries.put("si", "Slovenia (google.si)");
        countries.put("sk", "Slovakia (google.sk)");
        countries.put("sm", "San Marino (google.sm)");
        countries.put("sn", "Senegal (google.sn)");
        countries.put("so", "Somalia (google.so)");
        countries.put("st", "São Tomé and Príncipe (google.st)");
        countries.put("td", "Chad (google.td)");
        countries.put("tg", "Togo (google.tg)");
        countries.put("tk", "Tokelau (google.tk)");
        countries.put("tl", "Timor-Leste (google.tl)");
        countries.put("tm", "Turkmenistan (google.tm)");
        countries.put("tn", "Tunisia (google.tn)");
        countries.put("to", "Tonga (google.to)");
        countries.put("tt", "Trinidad and Tobago (google.tt)");
        countries.put("vg", "British Virgin Islands (google.vg)");
        countries.put("vu", "Vanuatu (google.vu)");
        countries.put("ws", "Samoa (google.ws)");
        // Returns the mutable map itself. Since it is created on every call, a caller that changes
        // the map cannot affect the tables later create calls hand out.
        return countries;
    }

    /**
     * Builds the YouTube country table. "us" comes first and the remaining entries follow their
     * English country names. Many labels add the country's own name in parentheses, and this table
     * has entries with no counterpart in the Google table, such as "aq" for Antarctica and several
     * territories.
     */
    private Map<String, String> youtubeCountries() {
        Map<String, String> countries = new LinkedHashMap<>();
        // First in iteration order, matching the first position "us" has in every other country
        // table of this class.
        countries.put("us", "United States");
        // Labels here hold the English name followed by a native or alternate name, in contrast to
        // the Google table, whose parentheses hold a domain. Anything that parses the
        // parenthesised part must know which table a label came from.
        countries.put("af", "Afghanistan (افغانستان)");
        countries.put("al", "Albania (Shqipëria)");
        countries.put("dz", "Algeria (الجزائر)");
        countries.put("as", "American Samoa (Amerika Sāmoa)");
        countries.put("ad", "Andorra");
        countries.put("ao", "Angola");
        countries.put("ai", "Anguilla");
        countries.put("aq", "Antarctica");
        countries.put("ag", "Antigua and Barbuda");
        countries.put("ar", "Argentina");
        countries.put("am", "Armenia (Hayastán)");
        countries.put("aw", "Aruba");
        countries.put("au", "Australia");
        countries.put("at", "Austria (Österreich)");
        countries.put("az", "Azerbaijan (Azərbaycan)");
        countries.put("bs", "Bahamas");
        countries.put("bh", "Bahrain (البحرين)");
        countries.put("bd", "Bangladesh (বাংলাদেশ)");
        countries.put("bb", "Barbados");
        countries.put("by", "Belarus (Беларусь)");
        countries.put("be", "Belgium (België)");
        countries.put("bz", "Belize");
        countries.put("bj", "Benin (Bénin)");
        countries.put("bm", "Bermuda");
        countries.put("bt", "Bhutan (འབྲུག་ཡུལ)");
        countries.put("bo", "Bolivia");
        countries.put("ba", "Bosnia and Herzegovina (Bosna i Hercegovina)");
        countries.put("bw", "Botswana");
        countries.put("bv", "Bouvet Island");
        countries.put("br", "Brazil (Brasil)");
        countries.put("io", "British Indian Ocean Territory");
        countries.put("bn", "Brunei (بروني)");
        countries.put("bg", "Bulgaria");
        countries.put("bf", "Burkina Faso");
        countries.put("bi", "Burundi");
        countries.put("kh", "Cambodia (Kampuchea)");
        countries.put("cm", "Cameroon (Cameroun)");
        countries.put("ca", "Canada");
        countries.put("cv", "Cape Verde (Cabo Verde)");
        countries.put("ky", "Cayman Islands");
        countries.put("cf", "Central African Republic (République Centrafricaine)");
        countries.put("td", "Chad (Tchad)");
        countries.put("cl", "Chile");
        countries.put("cn", "China (中国)");
        countries.put("cx", "Christmas Island");
        countries.put("cc", "Cocos (Keeling) Islands");
        countries.put("co", "Colombia");
        countries.put("km", "Comoros (جزر القمر)");
        countries.put("cg", "Congo");
        countries.put("cd", "Congo - Democratic Republic of");
        countries.put("ck", "Cook Islands");
        countries.put("cr", "Costa Rica");
        countries.put("ci", "Cote d'Ivoire");
        countries.put("hr", "Croatia (Hrvatska)");
        countries.put("cy", "Cyprus (Kypros)");
        countries.put("cz", "Czech Republic (Česká Republika)");
        countries.put("dk", "Denmark (Danmark)");
        countries.put("dj", "Djibouti (جيبوتي)");
        countries.put("dm", "Dominica");
        countries.put("do", "Dominican Republic (República Dominicana)");
        countries.put("tl", "Timor-Leste");
        countries.put("ec", "Ecuador");
        countries.put("eg", "Egypt (مصر)");
        countries.put("sv", "El Salvador");
        countries.put("gq", "Equatorial Guinea (Guinea Ecuatorial)");
        countries.put("er", "Eritrea (إرتريا)");
        countries.put("ee", "Estonia (Eesti)");
        countries.put("et", "Ethiopia (Ityop'ia)");
        countries.put("fk", "Falkland Islands (Islas Malvinas)");
        countries.put("fo", "Faroe Islands (Føroyar)");
        countries.put("fj", "Fiji");
        countries.put("fi", "Finland (Suomi)");
        countries.put("fr", "France");
        countries.put("gf", "French Guiana (Guyane)");
        countries.put("pf", "French Polynesia (Polynésie Française)");
        countries.put("tf", "French Southern Territories");
        countries.put("ga", "Gabon");
        countries.put("gm", "Gambia");
        countries.put("ge", "Georgia (Sak'art'velo)");
        countries.put("de", "Germany (Deutschland)");
        countries.put("gh", "Ghana");
        countries.put("gi", "Gibraltar");
        countries.put("gr", "Greece (Hellas)");
        countries.put("gl", "Greenland (Kalaallit Nunaat)");
        countries.put("gd", "Grenada");
        countries.put("gp", "Guadeloupe");
        countries.put("gu", "Guam (Guåhån)");
        countries.put("gt", "Guatemala");
        countries.put("gn", "Guinea (Guinée)");
        countries.put("gw", "Guinea-Bissau (Guiné-Bissau)");
        countries.put("gy", "Guyana");
        countries.put("ht", "Haiti (Haïti)");
        countries.put("hm", "Heard Island and McDonald Islands");
        countries.put("hn", "Honduras");
        countries.put("hk", "Hong Kong (香港)");
        countries.put("hu", "Hungary (Magyarország)");
        countries.put("is", "Iceland (Ísland)");
        countries.put("in", "India");
        countries.put("id", "Indonesia");
        countries.put("iq", "Iraq");
        countries.put("ie", "Ireland (Éire)");
        countries.put("il", "Israel (إسرائيل)");
        countries.put("it", "Italy (Italia)");
        countries.put("jm", "Jamaica");
        countries.put("jp", "Japan (日本)");
        countries.put("jo", "Jordan (الأردن)");
        countries.put("kz", "Kazakhstan (Қазақстан)");
        countries.put("ke", "Kenya");
        countries.put("ki", "Kiribati");
        countries.put("kw", "Kuwait (الكويت)");
        countries.put("kg", "Kyrgyzstan (Кыргызстан)");
        countries.put("la", "Laos (Lao)");
        countries.put("lv", "Latvia (Latvija)");
        countries.put("lb", "Lebanon (لبنان)");
        countries.put("ls", "Lesotho");
        countries.put("lr", "Liberia");
        countries.put("ly", "Libya");
        countries.put("li", "Liechtenstein");
        countries.put("lt", "Lithuania (Lietuva)");
        countries.put("lu", "Luxembourg (Lëtzebuerg)");
        countries.put("mo", "Macao");
        countries.put("mk", "Macedonia (Makedonija)");
        countries.put("mg", "Madagascar (Madagasikara)");
        countries.put("mw", "Malawi");
        countries.put("my", "Malaysia");
        countries.put("mv", "Maldives (Dhivehi Raajje)");
        countries.put("ml", "Mali");
        countries.put("mt", "Malta");
        countries.put("mh", "Marshall Islands");
        countries.put("mq", "Martinique");
        countries.put("mr", "Mauritania (Muritan)");
        countries.put("mu", "Mauritius (Maurice)");
        countries.put("yt", "Mayotte");
        countries.put("mx", "Mexico (México)");
        countries.put("fm", "Micronesia - Federated States of");
        countries.put("md", "Moldova");
        countries.put("mc", "Monaco");
        countries.put("mn", "Mongolia (Mongol Uls)");
        countries.put("ms", "Montserrat");
        countries.put("ma", "Morocco (Amerruk)");
        countries.put("mz", "Mozambique (Moçambique)");
        countries.put("na", "Namibia");
        countries.put("nr", "Nauru");
        countries.put("np", "Nepal (Nepāla)");
        countries.put("nl", "Netherlands (Nederland)");
        countries.put("nc", "New Caledonia (Nouvelle-Calédonie)");
        countries.put("nz", "New Zealand");
        countries.put("ni", "Nicaragua");
        countries.put("ne", "Niger");
        countries.put("ng", "Nigeria");
        countries.put("nu", "Niue");
        countries.put("nf", "Norfolk Island");
        countries.put("mp", "Northern Mariana Islands");
        countries.put("no", "Norway (Norge)");
        countries.put("om", "Oman (عُمان)");
        countries.put("pk", "Pakistan (پاکستان)");
        countries.put("pw", "Palau (Belau)");
        countries.put("ps", "West Bank");
        countries.put("pa", "Panama (Panamá)");
        countries.put("pg", "Papua New Guinea");
        countries.put("py", "Paraguay");
        countries.put("pe", "Peru (Perú)");
        countries.put("ph", "Philippines (Pilipinas)");
        countries.put("pn", "Pitcairn");
        countries.put("pl", "Poland (Polska)");
        countries.put("pt", "Portugal");
        countries.put("pr", "Puerto Rico");
        countries.put("qa", "Qatar (قطر)");
        countries.put("re", "Reunion (Réunion)");
        countries.put("ro", "Romania (România)");
        countries.put("ru", "Russia (Россия)");
        countries.put("rw", "Rwanda");
        countries.put("kn", "Saint Kitts and Nevis");
        countries.put("lc", "Saint Lucia");
        countries.put("vc", "Saint Vincent and the Grenadines");
        countries.put("ws", "Samoa");
        countries.put("sm", "San Marino");
        countries.put("st", "Sao Tome and Principe (São Tomé e Príncipe)");
        countries.put("sa", "Saudi Arabia (المملكة العربية السعودية)");
        countries.put("sn", "Senegal (Sénégal)");
        countries.put("sc", "Seychelles (Sesel)");
        countries.put("sl", "Sierra Leone");
        countries.put("sg", "Singapore");
        countries.put("sk", "Slovakia (Slovensko)");
        countries.put("si", "Slovenia (Slovenija)");
        countries.put("sb", "Solomon Islands");
        countries.put("so", "Somalia (Soomaaliya)");
        countries.put("za", "South Africa (Suid-Afrika)");
        countries.put("gs", "South Georgia and the South Sandwich Islands");
        countries.put("kr", "South Korea (한국)");
        countries.put("es", "Spain (España)");
        countries.put("lk", "Sri Lanka (Sri Lankā)");
        countries.put("sh", "Saint Helena");
        countries.put("pm", "Saint Pierre and Miquelon");
        countries.put("sr", "Suriname");
        countries.put("sj", "Svalbard and Jan Mayen");
        countries.put("sz", "Swaziland");
        countries.put("se", "Sweden (Sverige)");
        countries.put("ch", "Switzerland (Schweiz)");
        countries.put("tw", "Taiwan (中華民國)");
        countries.put("tj", "Tajikistan (Тоҷикистон)");
        countries.put("tz", "Tanzania");
        countries.put("th", "Thailand (ประเทศไทย)");
        countries.put("tg", "Togo");
        countries.put("tk", "Tokelau");
        countries.put("to", "Tonga");
        countries.put("tt", "Trinidad and Tobago");
        countries.put("tn", "Tunisia (Tunes)");
        countries.put("tr", "Turkey (Türkiye)");
        countries.put("tm", "Turkmenistan (Türkmenistan)");
        countries.put("tc", "Turks and Caicos Islands");
        countries.put("tv", "Tuvalu");
        countries.put("ug", "Uganda");
        countries.put("ua", "Ukraine (Україна)");
        countries.put("ae", "United Arab Emirates (الإمارات العربيّة المتّحدة)");
        // Keyed "uk" like the Google table, not "gb" as in the Bing and App Store tables.
        countries.put("uk", "United Kingdom");
        countries.put("um", "United States Minor Outlying Islands");
        countries.put("uy", "Uruguay (República Oriental del Uruguay)");
        countries.put("uz", "Uzbekistan (Ўзбекистон)");
        countries.put("vu", "Vanuatu");
        countries.put("va", "Holy See (Vatican City State) (Città del Vaticano)");
        countries.put("ve", "Venezuela");
        countries.put("vn", "Vietnam (Việt Nam)");
        countries.put("vg", "British Virgin Islands");
        countries.put("vi", "United States Virgin Islands");
        countries.put("wf", "Wallis and Futuna (Wallis-et-Futuna)");
        countries.put("eh", "Western Sahara");
        countries.put("ye", "Yemen (اليمن)");
        countries.put("zm", "Zambia");
        countries.put("zw", "Zimbabwe");
        // A new map per call, so the fetcher from each createYoutubeFetcher call owns its own
        // copy.
        return countries;
    }

    /**
     * Builds the Bing country table. It holds 32 entries: "us" first, then the rest in roughly
     * alphabetical order by label, with "gb" for the United Kingdom placed last.
     */
    private Map<String, String> bingCountries() {
        Map<String, String> countries = new LinkedHashMap<>();
        // "us" is placed first here as in all the other country tables, so the first entry of
        // every country map returned by this factory is the United States.
        countries.put("us", "United States");
        countries.put("ar", "Argentina");
        countries.put("au", "Australia");
        countries.put("at", "Austria (Österreich)");
        countries.put("be", "Belgium (België)");
        countries.put("br", "Brazil (Brasil)");
        countries.put("ca", "Canada");
        countries.put("fr", "France");
        countries.put("de", "Germany (Deutschland)");
        countries.put("hk", "Hong Kong (香港)");
        countries.put("in", "India");
        countries.put("id", "Indonesia");
        countries.put("it", "Italy (Italia)");
        countries.put("jp", "Japan (日本)");
        // Korea is keyed "ko" in this table, while the YouTube and App Store tables use "kr" and
        // the Google table uses "kr" for google.co.kr. A code taken from one platform's table is
        // not guaranteed to be a key in another's.
        countries.put("ko", "Korea (한국)");
        countries.put("my", "Malaysia");
        countries.put("mx", "Mexico (México)");
        countries.put("nl", "Netherlands (Nederland)");
        countries.put("nz", "New Zealand");
        countries.put("no", "Norway (Norge)");
        countries.put("cn", "People's Republic of China");
        countries.put("pl", "Poland (Polska)");
        countries.put("ph", "Republic of the Philippines");
        countries.put("ru", "Russia (Россия)");
        // Saudi Arabia is keyed "xa" in this table and "sa" in the Google, YouTube and App Store
        // tables, another case where keys are specific to each table.
        countries.put("xa", "Saudi Arabia (المملكة العربية السعودية)");
        countries.put("za", "South Africa (Suid-Afrika)");
        countries.put("es", "Spain (España)");
        countries.put("se", "Sweden (Sverige)");
        countries.put("ch", "Switzerland (Schweiz)");
        countries.put("tw", "Taiwan (中華民國)");
        countries.put("tr", "Turkey (Türkiye)");
        // The United Kingdom uses "gb" here. It sits at the end because the list is ordered by
        // label and "United Kingdom" sorts after "Turkey".
        countries.put("gb", "United Kingdom");
        // Returned uncopied; each createBingFetcher call builds a new instance.
        return countries;
    }

    /**
     * Builds the App Store country table: "us" first, then entries that mostly follow the English
     * labels. Some labels spell names differently from the YouTube table for the same key, for
     * example "Antigua & Barbuda" and "St. Lucia". Code that matches on label text rather than on
     * keys would need to allow for these differences.
     */
    private Map<String, String> appstoreCountries() {
        Map<String, String> countries = new LinkedHashMap<>();
        // Heads the iteration order, as "us" does in every country table here.
        countries.put("us", "United States");
        countries.put("al", "Albania (Shqipëria)");
        countries.put("dz", "Algeria (الجزائر)");
        countries.put("ao", "Angola");
        countries.put("ai", "Anguilla");
        countries.put("ag", "Antigua & Barbuda");
        countries.put("ar", "Argentina");
        countries.put("am", "Armenia (Hayastán)");
        countries.put("au", "Australia");
        countries.put("at", "Austria (Österreich)");
        countries.put("az", "Azerbaijan (Azərbaycan)");
        countries.put("bs", "Bahamas");
        countries.put("bh", "Bahrain (البحرين)");
        countries.put("bb", "Barbados");
        countries.put("by", "Belarus (Беларусь)");
        countries.put("be", "Belgium (België)");
        countries.put("bz", "Belize");
        countries.put("bj", "Benin (Bénin)");
        countries.put("bm", "Bermuda");
        countries.put("bt", "Bhutan (འབྲུག་ཡུལ)");
        countries.put("bo", "Bolivia");
        countries.put("bw", "Botswana");
        countries.put("br", "Brazil (Brasil)");
        countries.put("vg", "British Virgin Islands");
        countries.put("bn", "Brunei (بروني)");
        countries.put("bg", "Bulgaria");
        countries.put("bf", "Burkina-Faso");
        countries.put("kh", "Cambodia (Kampuchea)");
        countries.put("ca", "Canada");
        countries.put("cv", "Cape Verde (Cabo Verde)");
        countries.put("ky", "Cayman Islands");
        countries.put("td", "Chad (Tchad)");
        countries.put("cl", "Chile");
        countries.put("cn", "China (Zhōngguó)");
        countries.put("co", "Colombia");
        countries.put("cd", "Congo, Republic of");
        countries.put("cr", "Costa Rica");
        countries.put("hr", "Croatia (Hrvatska)");
        countries.put("cy", "Cyprus (Kypros)");
        countries.put("cz", "Czech Republic (Česká Republika)");
        countries.put("dk", "Denmark (Danmark)");
        countries.put("dm", "Dominica");
        countries.put("do", "Dominican Republic (República Dominicana)");
        countries.put("ec", "Ecuador");
        countries.put("eg", "Egypt (مصر)");
        countries.put("sv", "El Salvador");
        countries.put("ee", "Estonia (Eesti)");
        countries.put("fj", "Fiji");
        countries.put("fi", "Finland (Suomi)");
        countries.put("fr", "France");
        countries.put("gm", "Gambia");
        countries.put("de", "Germany (Deutschland)");
        countries.put("gh", "Ghana");
        countries.put("gr", "Greece (Hellas)");
        countries.put("gd", "Grenada");
        countries.put("gt", "Guatemala");
        countries.put("gw", "Guinea Bissau (Guiné Bissau)");
        countries.put("gy", "Guyana");
        countries.put("hn", "Honduras");
        countries.put("hk", "Hong Kong (香港)");
        countries.put("hu", "Hungary (Magyarország)");
        countries.put("is", "Iceland (Ísland)");
        countries.put("in", "India");
        countries.put("id", "Indonesia");
        countries.put("ie", "Ireland (Éire)");
        countries.put("il", "Israel (إسرائيل)");
        countries.put("it", "Italy (Italia)");
        countries.put("jm", "Jamaica");
        countries.put("jp", "Japan (日本)");
        countries.put("jo", "Jordan (الأردن)");
        countries.put("kz", "Kazakhstan (Қазақстан)");
        countries.put("ke", "Kenya");
        countries.put("kw", "Kuwait (الكويت)");
        countries.put("kg", "Kyrgyzstan (Кыргызстан)");
        countries.put("la", "Laos (Lao)");
        countries.put("lv", "Latvia (Latvija)");
        countries.put("lb", "Lebanon (لبنان)");
        countries.put("lr", "Liberia");
        countries.put("lt", "Lithuania (Lietuva)");
        countries.put("lu", "Luxembourg (Lëtzebuerg)");
        countries.put("mo", "Macau");
        countries.put("mk", "Macedonia (Makedonija)");
        countries.put("mg", "Madagascar (Madagasikara)");
        countries.put("mw", "Malawi");
        countries.put("my", "Malaysia");
        countries.put("ml", "Mali");
        countries.put("mt", "Malta, Republic of");
        countries.put("mr", "Mauritania (Muritan)");
        countries.put("mu", "Mauritius (Maurice)");
        countries.put("mx", "Mexico (México)");
        countries.put("fm", "Micronesian, Federated States of");
        countries.put("mn", "Mongolia (Mongol Uls)");
        countries.put("ms", "Montserrat");
        countries.put("md", "Moldova");
        countries.put("mz", "Mozambique (Moçambique)");
        countries.put("na", "Namibia");
        countries.put("np", "Nepal (Nepāla)");
        countries.put("nl", "Netherlands (Nederland)");
        countries.put("nz", "New Zealand");
        countries.put("ni", "Nicaragua");
        countries.put("ne", "Niger");
        countries.put("ng", "Nigeria");
        countries.put("no", "Norway (Norge)");
        countries.put("om", "Oman (عُمان)");
        countries.put("pk", "Pakistan (پاکستان)");
        countries.put("pw", "Palau (Belau)");
        countries.put("pa", "Panama (Panamá)");
        countries.put("gn", "Papua New Guinea");
        countries.put("py", "Paraguay");
        countries.put("pe", "Peru (Perú)");
        countries.put("ph", "Philippines (Pilipinas)");
        countries.put("pl", "Poland (Polska)");
        countries.put("pt", "Portugal");
        countries.put("qa", "Qatar (قطر)");
        countries.put("ro", "Romania (România)");
        countries.put("ru", "Russia (Россия)");
        countries.put("kn", "St. Kitts & Nevis");
        countries.put("lc", "St. Lucia");
        countries.put("vc", "St. Vincent & The Grenadines");
        countries.put("st", "Sao Tome e Principe (São Tomé e Príncipe)");
        countries.put("sa", "Saudi Arabia (المملكة العربية السعودية)");
        countries.put("sn", "Senegal (Sénégal)");
        countries.put("sc", "Seychelles (Sesel)");
        countries.put("sl", "Sierra Leone");
        countries.put("sg", "Singapore");
        countries.put("sk", "Slovakia (Slovensko)");
        countries.put("sj", "Slovenia (Slovenija)");
        countries.put("sb", "Soloman Islands");
        countries.put("za", "South Africa (Suid-Afrika)");
        countries.put("kr", "South Korea (한국)");
        countries.put("es", "Spain (España)");
        countries.put("lk", "Sri Lanka (Sri Lankā)");
        countries.put("sr", "Suriname");
        countries.put("sz", "Swaziland");
        countries.put("se", "Sweden (Sverige)");
        countries.put("ch", "Switzerland (Schweiz)");
        countries.put("tw", "Taiwan (中華民國)");
        countries.put("tj", "Tajikistan (Тоҷикистон)");
        countries.put("tz", "Tanzania");
        countries.put("th", "Thailand (ประเทศไทย)");
        countries.put("tt", "Trinidad & Tobago");
        countries.put("tn", "Tunisia (Tunes)");
        countries.put("tr", "Turkey (Türkiye)");
        countries.put("tm", "Turkmenistan (Türkmenistan)");
        countries.put("tc", "Turks & Caicos");
        countries.put("ug", "Uganda");
        countries.put("ua", "Ukraine (Україна)");
        countries.put("ae", "United Arab Emirates (الإمارات العربيّة المتّحدة)");
        // The United Kingdom is keyed "gb" here, the same as in the Bing table.
        countries.put("gb", "United Kingdom");
        countries.put("uy", "Uruguay (República Oriental del Uruguay)");
        countries.put("uz", "Uzbekistan (Ўзбекистон)");
        countries.put("ve", "Venezuela");
        countries.put("vn", "Vietnam (Việt Nam)");
        countries.put("ye", "Yemen (اليمن)");
        countries.put("zw", "Zimbabwe");
        // Returns a fresh map owned by the fetcher that createAppstoreFetcher builds from it.
        return countries;
    }

    /**
     * Builds the Google language table: "en" first, then entries ordered by English language name,
     * each label adding the native name in parentheses where one is given. Keys mix plain
     * two-letter codes with region-qualified tags such as "zh-CN" and "pt-BR".
     */
    private Map<String, String> googleLanguages() {
        Map<String, String> languages = new LinkedHashMap<>();
        // "en" is put first in every language table of this class, just as "us" leads every
        // country table.
        languages.put("en", "English");
        languages.put("af", "Afrikaans");
        languages.put("sq", "Albanian (Shqip)");
        languages.put("sm", "Amharic");
        languages.put("ar", "Arabic (العربية)");
        languages.put("az", "Azerbaijani (Azərbaycanca)");
        languages.put("eu", "Basque (Euskal)");
        languages.put("be", "Belarusian (Беларуская)");
        languages.put("bn", "Bengali (বাঙ্গালী)");
        languages.put("bh", "Bihari (বিহারী)");
        languages.put("bs", "Bosnian (Bosanski)");
        languages.put("bg", "Bulgarian (Български)");
        languages.put("ca", "Catalan (Català)");
        // Simplified and Traditional Chinese are separate keys, each with a hyphenated region
        // suffix. The YouTube table writes the same variants with an underscore and the Bing table
        // has one plain "zh" key, so the same language takes three key forms across the four
        // tables.
        languages.put("zh-CN", "Chinese - Simplified (中国 - 简体)");
        languages.put("zh-TW", "Chinese - Traditional (中文 - 繁體)");
        languages.put("hr", "Croatian (Hrvatski)");
        languages.put("cs", "Czech (Čeština)");
        languages.put("da", "Danish (Dansk)");
        languages.put("nl", "Dutch (Nederlands)");
        languages.put("eo", "Esperanto");
        languages.put("et", "Estonian (Eesti)");
        languages.put("fo", "Faroese (Føroyskt)");
        languages.put("fi", "Finnish (Suomi)");
        languages.put("fr", "French (Français)");
        languages.put("fy", "Frisian");
        languages.put("gl", "Galician (Galego)");
        languages.put("ka", "Georgian (ქართული)");
        languages.put("de", "German (Deutsch)");
        languages.put("el", "Greek (ελληνικά)");
        languages.put("gu", "Gujarati (ગુજરાતી)");
        // Hebrew is keyed "iw" in the Google, YouTube and App Store tables; the Bing table has no
        // Hebrew entry at all.
        languages.put("iw", "Hebrew (עברית)");
        languages.put("hi", "Hindi (हिंदी)");
        languages.put("hu", "Hungarian (Magyar)");
        languages.put("is", "Icelandic");
        languages.put("id", "Indonesian (Bahasa Indonesia)");
        languages.put("ia", "Interlingua");
        languages.put("ga", "Irish (Gaeilge)");
        languages.put("it", "Italian (Italiano)");
        languages.put("ja", "Japanese (日本語)");
        languages.put("jw", "Javanese (Jawa)");
        languages.put("kn", "Kannada (ಕನ್ನಡ)");
        languages.put("ko", "Korean (한국어)");
        languages.put("la", "Latin (Latine)");
        languages.put("lv", "Latvian (Latviešu Valoda)");
        languages.put("lt", "Lithuanian (Lietuvių Kalba)");
        languages.put("mk", "Macedonian (Македонски Јазик)");
        languages.put("ms", "Malay (Bahasa Melayu)");
        languages.put("ml", "Malayam (മലയാളം)");
        languages.put("mt", "Maltese (Malti)");
        languages.put("mr", "Marathi (मराठी)");
        languages.put("ne", "Nepali (नेपाली)");
        languages.put("no", "Norwegian (Norsk)");
        // Both "no" and "nn" are kept as separate entries because their keys differ. Only the
        // parenthesised part of the label, "Norsk" versus "Nynorsk", tells them apart for someone
        // reading the labels.
        languages.put("nn", "Norwegian (Nynorsk)");
        languages.put("oc", "Occitan (Lenga d'òc)");
        languages.put("fa", "Persian (فارسی)");
        languages.put("pl", "Polish (Polski)");
        // Portuguese is split into Brazil and Portugal variants with hyphenated region tags. The
        // YouTube and Bing tables have a single plain "pt" key instead, so "pt-BR" has no matching
        // key there.
        languages.put("pt-BR", "Portuguese - Brazil (Português - Brasil)");
        languages.put("pt-PT", "Portuguese - Portugal (Português - Portugal)");
        languages.put("pa", "Punjabi (ਪੰਜਾਬੀ ਦੇ)");
        languages.put("ro", "Romanian (Român)");
        languages.put("ru", "Russian (Русский)");
        languages.put("gd", "Scottish Gaelic (Gàidhlig)");
        languages.put("sr", "Serbian (Cрпски)");
        languages.put("si", "Sinhalese (සිංහල)");
        languages.put("sk", "Slovak (Slovenský)");
        languages.put("sl", "Slovenian (Slovenščina)");
        languages.put("es", "Spanish (Español)");
        languages.put("su", "Sudanese");
        languages.put("sw", "Swahili (Kiswahili)");
        languages.put("sv", "Swedish (Svenska)");
        languages.put("tl", "Tagalog");
        languages.put("ta", "Tamil (தமிழ்)");
        languages.put("te", "Telugu");
        languages.put("th", "Thai (ภาษาไทย)");
        languages.put("ti", "Tigrinya (ትግርኛ)");
        languages.put("tr", "Turkish (Türk)");
        languages.put("uk", "Ukrainian (Українська)");
        languages.put("ur", "Urdu (اُردُو‎)");
        languages.put("uz", "Uzbek (O’zbekcha)");
        languages.put("vi", "Vietnamese (Việt)");
        languages.put("cy", "Welsh (Cymraeg)");
        languages.put("xh", "Xhosa");
        languages.put("zu", "Zulu");
        // Returns the map uncopied; a fresh one is built on each call.
        return languages;
    }

    /**
     * Builds the YouTube language table, a smaller set than the Google one: "en" first, then
     * mostly alphabetical by English name. The region-qualified Chinese keys use an underscore
     * separator.
     */
    private Map<String, String> youtubeLanguages() {
        Map<String, String> languages = new LinkedHashMap<>();
        languages.put("en", "English");
        languages.put("ar", "Arabic (العربية)");
        languages.put("bg", "Bulgarian (Български)");
        languages.put("ca", "Catalan (Català)");
        // The separator here is "_", not "-". A lookup with "zh-CN" against this map finds
        // nothing, even though that key exists in the Google and App Store tables.
        languages.put("zh_CN", "Chinese - Simplified (中国 - 简体)");
        languages.put("zh_TW", "Chinese - Traditional (中文 - 繁體)");
        languages.put("hr", "Croatian (Hrvatski)");
        languages.put("cs", "Czech (Čeština)");
        languages.put("da", "Danish (Dansk)");
        languages.put("et", "Estonian (Eesti)");
        languages.put("nl", "Dutch (Nederlands)");
        languages.put("fi", "Finnish (Suomi)");
        languages.put("fr", "French (Français)");
        languages.put("de", "German (Deutsch)");
        languages.put("el", "Greek (ελληνικά)");
        languages.put("iw", "Hebrew (עברית)");
        languages.put("hi", "Hindi (हिंदी)");
        languages.put("hu", "Hungarian (Magyar)");
        languages.put("is", "Icelandic");
        languages.put("id", "Indonesian (Bahasa Indonesia)");
        languages.put("it", "Italian (Italiano)");
        languages.put("ja", "Japanese (日本語)");
        languages.put("ko", "Korean (한국어)");
        languages.put("lv", "Latvian (Latviešu Valoda)");
        languages.put("lt", "Lithuanian (Lietuvių Kalba)");
        languages.put("no", "Norwegian (Norsk)");
        languages.put("pl", "Polish (Polski)");
        // A single Portuguese key with no region suffix, unlike the "pt-BR"/"pt-PT" pair in the
        // Google and App Store tables.
        languages.put("pt", "Portuguese (Português)");
        languages.put("ro", "Romanian (Român)");
        languages.put("ru", "Russian (Русский)");
        languages.put("sr", "Serbian (Cрпски)");
        languages.put("sk", "Slovak (Slovenský)");
        languages.put("sl", "Slovenian (Slovenščina)");
        languages.put("es", "Spanish (Español)");
        languages.put("sv", "Swedish (Svenska)");
        languages.put("tl", "Tagalog");
        languages.put("th", "Thai (ภาษาไทย)");
        languages.put("tr", "Turkish (Türk)");
        languages.put("uk", "Ukrainian (Українська)");
        languages.put("ur", "Urdu (اُردُو‎)");
        languages.put("vi", "Vietnamese (Việt)");
        // A fresh map per call, owned by the fetcher built from it.
        return languages;
    }

    /**
     * Builds the Bing language table, the smallest of the four: 16 entries, all with distinct
     * two-letter keys and none carrying a region suffix. "en" comes first, and the rest mostly
     * follow their English names.
     */
    private Map<String, String> bingLanguages() {
        Map<String, String> languages = new LinkedHashMap<>();
        languages.put("en", "English");
        languages.put("ar", "Arabic (العربية)");
        // Chinese has one plain key here, so Bing offers no choice between Simplified and
        // Traditional in this table, unlike the other three tables.
        languages.put("zh", "Chinese (中国)");
        languages.put("nl", "Dutch (Nederlands)");
        languages.put("de", "German (Deutsch)");
        languages.put("fr", "French (Français)");
        languages.put("it", "Italian (Italiano)");
        languages.put("ja", "Japanese (日本語)");
        languages.put("ko", "Korean (한국어)");
        languages.put("no", "Norwegian (Norsk)");
        languages.put("pl", "Polish (Polski)");
        languages.put("pt", "Portuguese (Português)");
        languages.put("ru", "Russian (Русский)");
        languages.put("es", "Spanish (Español)");
        languages.put("sv", "Swedish (Svenska)");
        languages.put("tr", "Turkish (Türk)");
        // Returned directly; each createBingFetcher call gets its own instance.
        return languages;
    }

    /**
     * Builds the App Store language table: "en" first, then entries ordered by English name. It
     * uses the same hyphenated key style as the Google table, so its keys that also appear there,
     * such as "zh-CN" and "pt-BR", are spelled the same way.
     */
    private Map<String, String> appstoreLanguages() {
        Map<String, String> languages = new LinkedHashMap<>();
        languages.put("en", "English");
        languages.put("ar", "Arabic (العربية)");
        languages.put("ca", "Catalan (Català)");
        // Hyphenated like the Google table, so a "zh-CN" value chosen for Google is also a key in
        // this map, though not in the YouTube map.
        languages.put("zh-CN", "Chinese - Simplified (中国 - 简体)");
        languages.put("zh-TW", "Chinese - Traditional (中文 - 繁體)");
        languages.put("hr", "Croatian (Hrvatski)");
        languages.put("cs", "Czech (Čeština)");
        languages.put("da", "Danish (Dansk)");
        languages.put("nl", "Dutch (Nederlands)");
        languages.put("fi", "Finnish (Suomi)");
        languages.put("fr", "French (Français)");
        languages.put("de", "German (Deutsch)");
        languages.put("el", "Greek (ελληνικά)");
        languages.put("iw", "Hebrew (עברית)");
        languages.put("hi", "Hindi (हिंदी)");
        languages.put("hu", "Hungarian (Magyar)");
        languages.put("id", "Indonesian (Bahasa Indonesia)");
        languages.put("it", "Italian (Italiano)");
        languages.put("ja", "Japanese (日本語)");
        languages.put("ko", "Korean (한국어)");
        languages.put("ms", "Malay (Bahasa Melayu)");
        languages.put("no", "Norwegian (Norsk)");
        languages.put("pl", "Polish (Polski)");
        // Same Brazil/Portugal split and spelling as in the Google table, so both region tags can
        // be looked up in this map.
        languages.put("pt-BR", "Portuguese - Brazil (Português - Brasil)");
        languages.put("pt-PT", "Portuguese - Portugal (Português - Portugal)");
        languages.put("ro", "Romanian (Român)");
        languages.put("ru", "Russian (Русский)");
        languages.put("sk", "Slovak (Slovenský)");
        languages.put("es", "Spanish (Español)");
        languages.put("sv", "Swedish (Svenska)");
        languages.put("th", "Thai (ภาษาไทย)");
        languages.put("tr", "Turkish (Türk)");
        languages.put("uk", "Ukrainian (Українська)");
        languages.put("vi", "Vietnamese (Việt)");
        // Returns the newly built map; no instance is shared with any other fetcher or with later
        // calls.
        return languages;
    }
}
