/*
 * Maps German district codes to display names and builds the request URL that asks for a
 * district's or region's weather warnings. Two static parallel arrays list the districts that are
 * split into several warning regions, and the constructor fills two instance maps: region code to
 * name, and licence plate code to region code. For a split district, getWarningIds gives the
 * region ids, which go to getRegionName and buildRegionUrl unchanged. Any other code goes to
 * getDistrictName and buildWarningUrl, which first swap a plate alias for its region code. Both
 * maps are filled once in the constructor, and no method after it changes them.
 */
package com.dranebex.qmet.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance builds its own two maps, while the split-district tables are static and shared by
 * all instances.
 */
public class WeatherWarningRegions {

	// Districts that are split into several warning regions; warningCodes[i] belongs to warningIds[i]
	private static final String[] warningCodes = {
		"AUR","AUR",       // Aurich
		"BRA","BRA",       // Wesermarsch
		"BZ", "BZ",        // Bautzen
		"CUX","CUX",       // Cuxhaven
		"FG", "FG",        // Mittelsachsen
		"FRI","FRI",       // Friesland
		"GR", "GR",        // Goerlitz
		"HB", "HB", "HB",  // Bremen, Bremerhaven
		"HZ", "HZ",        // Harz
		"L",  "L",         // Leipzig
		"LER","LER",       // Leer, Borkum
		"LRO","LRO","LRO", // Landkreis Rostock
		"NF", "NF",        // Nordfriesland
		"OH", "OH",        // Ostholstein
		"PI", "PI",        // Pinneberg, Helgoland
		"PIR","PIR","PIR", // Saechsische Schweiz-Osterzgebirge
		"PL\u00d6","PL\u00d6", // Ploen
		"RD", "RD",        // Rendsburg-Eckernfoerde
		"SL", "SL",        // Schleswig-Flensburg
		"TDO","TDO",       // Nordsachsen
		"V",  "V",         // Vogtland
		"VG", "VG", "VG",  // Vorpommern-Greifswald
		"WTM","WTM",       // Wittmund
		"Z",  "Z",         // Zwickau
		"HEI","HEI",       // Dithmarschen
	};
	
	/**
	 * Both arrays hold 55 entries, and each group of equal codes sits beside its ids. Inserting or
	 * removing an entry in only one array shifts every later pairing, so getWarningIds would
	 * return ids of the wrong district. Within a group, the order here is the order getWarningIds
	 * returns. Every id here is also a key in districts, so getRegionName finds a name for each of
	 * them.
	 */
	private static final String[] warningIds = {
		"AUI","AUK",       // Aurich: Binnenland und Kueste
		"BRI","BRK",       // Wesermarsch: Binnenland und Kueste
		"BZF","BZH",       // Bautzen: Tiefland und Bergland
		"CUI","CUK",       // Cuxhaven: Binnenland und Kueste
		"FGF","FGH",       // Mittelsachsen: Tiefland und Bergland
		"FRB","FRK",       // Friesland: Binnenland und Kueste
		"GRF","GRH",       // Goerlitz: Tiefland und Bergland
		"BHV","HB", "HHB", // Bremerhaven, Bremen, Bremen (Land)
		"HZ", "HZH",       // Harz: unter und ueber 400 m
		"L",  "LLK",       // Stadt Leipzig, Landkreis Leipzig
		"HBO","LER",       // Insel Borkum, Kreis Leer
		"GDK","GDN","GDS", // Landkreis Rostock: Kueste, Binnenland Nord und Sued
		"NFI","NFK",       // Nordfriesland: Binnenland und Kueste
		"OHI","OHK",       // Ostholstein: Binnenland und Kueste
		"PI", "PIH",       // Pinneberg, Insel Helgoland
		"PIF","PIO","PIW", // Saechsische Schweiz-Osterzgebirge: Tiefland, oestliches und westliches Bergland
		"PLI","PLK",       // Ploen: Binnenland und Kueste
		"RDI","RDK",       // Rendsburg-Eckernfoerde: Binnenland und Kueste
		"SLI","SLK",       // Schleswig-Flensburg: Binnenland und Kueste
		"TON","TOS",       // Nordsachsen: noerdlich und suedlich der B 87
		"VXF","VXH",       // Vogtland: Tiefland und Bergland
		"VGN","VGO","VGS", // Vorpommern-Greifswald
		"WTI","WTK",       // Wittmund: Binnenland und Kueste
		"ZXF","ZXH",       // Zwickau: Tiefland und Bergland
		"HEB","HEK",       // Dithmarschen: Binnenland und Kueste
	};
	
	/**
	 * Region code to display name. All keys are uppercase, which getDistrictName relies on because
	 * it uppercases its input before the lookup.
	 */
	private HashMap districts;
	/**
	 * Plate code to region code. Every value is a key in districts, so an alias hit in
	 * getDistrictName always finds a name.
	 */
	private HashMap districtAliases;
	
	public WeatherWarningRegions(){
		super();
		// An initial capacity of 400 leaves room for every entry put in fillDistricts, and the
		// maps still grow if more are added.
		districts = new HashMap(400);
		districtAliases = new HashMap(400);
		// Both maps must be filled before any lookup method runs, which is why the constructor
		// fills them.
		fillDistricts();
	}
	
	/**
	 * Fills both maps with literal pairs. Most codes from warningCodes, such as "AUR" or "VG",
	 * have no key of their own, so getDistrictName returns null for them and their names come only
	 * through their region ids.
	 */
	private void fillDistricts() {
		// region code -> display name
		districts.put("A", "Augsburg, Stadt Augsburg");
		// Keys need not follow alphabetical order, since HashMap ignores order. A new key must
		// still be uppercase to be found.
		districts.put("AA", "Ostalbkreis");
		districts.put("AB", "Aschaffenburg Kreis und Stadt");
		districts.put("ABG", "Altenburger Land");
		districts.put("ABI", "Kreis Anhalt-Bitterfeld");
		districts.put("AC", "Stadt und Kreis Aachen");
		districts.put("AIC", "Aichach-Friedberg");
		districts.put("AK", "Kreis Altenkirchen");
		districts.put("ALT", "Altm\u00fchltal / Brombachsee");
		districts.put("AM", "Amberg Stadt");
		districts.put("AN", "Ansbach Kreis und Stadt");
		districts.put("AO", "Alt\u00f6tting");
		districts.put("AP", "Weimarer Land (Apolda)");
		districts.put("AS", "Kreis Amberg-Sulzbach");
		districts.put("AUI", "Kreis Aurich - Binnenland");
		districts.put("AUK", "Kreis Aurich - K\u00fcste");
		districts.put("AW", "Kreis Ahrweiler");
		districts.put("AZ", "Kreis Alzey-Worms");
		districts.put("B", "Land Berlin");
		districts.put("BA", "Bamberg Stadt und Kreis");
		districts.put("BAD", "Stadt Baden-Baden");
		districts.put("BAR", "Kreis Barnim");
		districts.put("BB", "Kreis B\u00f6blingen");
		districts.put("BC", "Kreis Biberach");
		districts.put("BGL", "Berchtesgadener Land");
		districts.put("BI", "Stadt Bielefeld");
		districts.put("BIR", "Kreis Birkenfeld");
		districts.put("BIT", "Kreis Bitburg-Pr\u00fcm");
		districts.put("BL", "Zollernalbkreis");
		districts.put("BLK", "Burgenlandkreis");
		districts.put("BM", "Rhein-Erft-Kreis");
		districts.put("BN", "Stadt Bonn");
		districts.put("BO", "Stadt Bochum");
		districts.put("BOE", "B\u00f6rdekreis");
		districts.put("BOR", "Kreis Borken");
		districts.put("BOT", "Stadt Bottrop");
		districts.put("BRI", "Kreis Wesermarsch - Binnenland");
		districts.put("BRK", "Kreis Wesermarsch - K\u00fcste");
		districts.put("BRB", "Stadt Brandenburg");
		districts.put("BS", "Stadt Braunschweig");
		districts.put("BT", "Bayreuth Kreis und Stadt");
		districts.put("BZF", "Landkreis Bautzen Tiefland (unter 400 m)");
		districts.put("BZH", "Landkreis Bautzen Bergland (\u00fcber 400 m)");
		districts.put("C", "Chemnitz");
		districts.put("CB", "Stadt Cottbus");
		districts.put("CEL", "Kreis Celle");
		districts.put("CHA", "Cham");
		districts.put("CLP", "Kreis Cloppenburg");
		districts.put("CO", "Kreis und Stadt Coburg");
		districts.put("COC", "Kreis Cochem-Zell");
		districts.put("COE", "Kreis Coesfeld");
		districts.put("CUI", "Kreis Cuxhaven - Binnenland");
		districts.put("CUK", "Kreis Cuxhaven - K\u00fcste");
		districts.put("CW", "Kreis Calw");
		districts.put("D", "Stadt D\u00fcsseldorf");
		districts.put("DA", "Kreis und Stadt Darmstadt");
		districts.put("DAH", "Kreis Dachau");
		districts.put("DAN", "Kreis L\u00fcchow-Dannenberg");
		districts.put("DAU", "Kreis Daun");
		districts.put("DD", "Stadt Dresden");
		districts.put("DE", "Stadt Dessau-Ro\u00dflau");
		districts.put("DEG", "Deggendorf");
		districts.put("DEL", "Stadt Delmenhorst");
		districts.put("DGF", "Kreis Dingolfing-Landau");
		districts.put("DH", "Kreis Diepholz");
		districts.put("DLG", "Kreis Dillingen an der Donau");
		// This entry is reached through the alias "DM" as well as by its own code.
		districts.put("VON", "Landkreis Mecklenburgische Seenplatte - Nord");
		districts.put("DN", "Kreis D\u00fcren");
		districts.put("DO", "Stadt Dortmund");
		districts.put("DON", "Kreis Donau-Ries");
		districts.put("DU", "Stadt Duisburg");
		districts.put("DUW", "Kreis Bad D\u00fcrkheim");
		districts.put("E", "Stadt Essen");
		districts.put("EA", "Stadt Eisenach");
		districts.put("EBE", "Kreis Ebersberg");
		districts.put("ED", "Kreis Erding");
		districts.put("EE", "Kreis Elbe-Elster");
		districts.put("EF", "Stadt Erfurt");
		districts.put("EI", "Kreis Eichst\u00e4tt");
		districts.put("EIC", "Landkreis Eichsfeld");
		districts.put("EL", "Kreis Emsland");
		districts.put("EM", "Kreis Emmendingen");
		districts.put("EMD", "Kreis Emden");
		districts.put("EMS", "Rhein-Lahn-Kreis");
		districts.put("EN", "Ennepe-Ruhr-Kreis");
		districts.put("ER", "Erlangen Stadt");
		districts.put("ERB", "Odenwaldkreis");
		districts.put("ERH", "Kreis Erlangen-H\u00f6chstadt");
		districts.put("EK", "Erzgebirgskreis");
		districts.put("ES", "Kreis Esslingen");
		districts.put("ESW", "Werra-Meissner-Kreis");
		districts.put("EUS", "Kreis Euskirchen");
		districts.put("F", "Frankfurt / Main");
		districts.put("FB", "Wetteraukreis");
		districts.put("FD", "Kreis Fulda");
		districts.put("FDS", "Kreis Freudenstadt");
		districts.put("FF", "Stadt Frankfurt / Oder");
		districts.put("FFB", "Kreis F\u00fcrstenfeldbruck");
		districts.put("FGF", "Landkreis Mittelsachsen Tiefland (unter 400 m)");
		districts.put("FGH", "Landkreis Mittelsachsen Bergland (\u00fcber 400 m)");
		districts.put("FL", "Stadt Flensburg");
		districts.put("FN", "Bodenseekreis");
		districts.put("FO", "Kreis Forchheim");
		districts.put("FR", "Kreis Breisgau-Hochsschwarzwald /  Stadt Freiburg");
		districts.put("FRG", "Kreis Freyung-Grafenau");
		districts.put("FRB", "Kreis Friesland - Binnenland");
		districts.put("FRK", "Kreis Friesland - K\u00fcste");
		districts.put("FS", "Kreis Freising");
		districts.put("FT", "Stadt Frankenthal");
		districts.put("FUE", "Kreis und Stadt F\u00fcrth");
		districts.put("G", "Stadt Gera");
		districts.put("GAP", "Kreis Garmisch-Partenkirchen");
		districts.put("GE", "Stadt Gelsenkirchen");
		districts.put("GER", "Kreis Germersheim");
		districts.put("GIF", "Kreis Gifhorn");
		districts.put("GG", "Kreis Gross Gerau");
		districts.put("GI", "Kreis Giessen");
		districts.put("GL", "Rheinisch-Bergischer Kreis");
		districts.put("GM", "Oberbergischer Kreis");
		districts.put("GOE", "Stadt und Landkreis G\u00f6ttingen");
		districts.put("GP", "Kreis G\u00f6ppingen");
		districts.put("GRF", "Landkreis G\u00f6rlitz Tiefland (unter 400 m)");
		districts.put("GRH", "Landkreis G\u00f6rlitz Bergland (\u00fcber 400 m)");
		districts.put("GRZ", "Landkreis Greiz");
		districts.put("GS", "Kreis Goslar");
		districts.put("GT", "Kreis G\u00fctersloh");
		districts.put("GTH", "Landkreis Gotha");
		districts.put("GZ", "Kreis G\u00fcnzburg");
		districts.put("HAN", "Stadt und Kreis Hannover");
		districts.put("HA", "Stadt Hagen");
		districts.put("HAL", "Stadt Halle/Saale");
		districts.put("HAM", "Kreis Hamm");
		districts.put("HAS", "Kreis Ha\u00dfberge");
		districts.put("BHV", "Stadt Bremerhaven");
		// "HB" is both a split-district code and a key here. getDistrictName("HB") therefore
		// returns a name even though isSingleRegion("HB") is false. "HZ", "L", "LER" and "PI" work
		// the same way.
		districts.put("HB", "Hansestadt Bremen");
		districts.put("HHB", "Hansestadt Bremen (Land)");
		districts.put("HBN", "Landkreis Hildburghausen");
		districts.put("HD", "Rhein-Neckar-Kreis und Stadt Heidelberg");
		districts.put("HDH", "Kreis Heidenheim");
		districts.put("HE", "Kreis Helmstedt");
		districts.put("HEF", "Kreis Hersfeld-Rotenburg");
		districts.put("HEB", "Kreis Dithmarschen - Binnenland");
		districts.put("HEK", "Kreis Dithmarschen - K\u00fcsten");
		districts.put("HER", "Stadt Herne");
		districts.put("HF", "Kreis Herford");
		districts.put("HG", "Hochtaunuskreis");
		districts.put("HH", "Hansestadt Hamburg");
		districts.put("HI", "Kreis Hildesheim");
		districts.put("HL", "Hansestadt L\u00fcbeck");
		districts.put("HM", "Kreis Hameln-Pyrmont");
		districts.put("HN", "Kreis und Stadt Heilbronn");
		districts.put("HO", "Kreis und Stadt Hof");
		districts.put("HOL", "Kreis Holzminden");
		districts.put("HOM", "Saarpfalz-Kreis");
		districts.put("HP", "Kreis Bergstra\u00dfe");
		districts.put("HR", "Schwalm-Eder-Kreis");
		districts.put("HRO", "Stadt Rostock");
		districts.put("HS", "Kreis Heinsberg");
		districts.put("HSK", "Hochsauerlandkreis");
		districts.put("VRK", "Landkreis Vorpommern-R\u00fcgen - K\u00fcste");
		districts.put("HUX", "Main-Kinzig-Kreis und Stadt Hanau");
		districts.put("HVL", "Kreis Havelland");
		districts.put("VGK", "Landkreis Vorpommern-Greifswald - K\u00fcste Nord, Greifswald");
		districts.put("OWK", "Landkreis Nordwestmecklenburg - K\u00fcste, Wismar");
		districts.put("HX", "Kreis H\u00f6xter");
		// Used both as the region id for Harz below 400 m and as the name getDistrictName gives
		// for the plain code "HZ".
		districts.put("HZ", "Kreis Harz (unter 400 m)");
		districts.put("HZH", "Kreis Harz (Oberharz - \u00fcber 400 m)");
		districts.put("IGB", "St. Ingbert");
		districts.put("IK", "Ilm-Kreis");
		districts.put("IN", "Ingolstadt");
		districts.put("IZ", "Kreis Steinburg");
		districts.put("J", "Stadt Jena");
		districts.put("JL", "Kreis Jerichower Land");
		districts.put("K", "Stadt K\u00f6ln");
		districts.put("KA", "Kreis und Stadt Karlsruhe");
		districts.put("KB", "Kreis Waldeck-Frankenberg");
		districts.put("KC", "Kreis Kronach");
		districts.put("KE", "Stadt Kempten / Allg\u00e4u");
		districts.put("KEH", "Kreis Kelheim");
		districts.put("KF", "Stadt Kaufbeuren");
		districts.put("KG", "Kreis Bad Kissingen");
		districts.put("KH", "Kreis Bad Kreuznach");
		districts.put("KI", "Stadt Kiel");
		districts.put("KIB", "Donnersbergkreis");
		districts.put("KL", "Kreis und Stadt Kaiserslautern");
		districts.put("KLE", "Kreis Kleve");
		districts.put("KN", "Kreis Konstanz");
		districts.put("KO", "Stadt Koblenz");
		districts.put("KR", "Stadt Krefeld");
		districts.put("KS", "Kreis und Stadt Kassel");
		districts.put("KT", "Kreis Kitzingen");
		districts.put("KU", "Kreis Kulmbach");
		districts.put("KUN", "Hohenlohekreis");
		districts.put("KUS", "Kreis Kusel");
		districts.put("KYF", "Kyffhaeuserkreis");
		// "L" is the city region id. getWarningIds("L") also adds "LLK" for the surrounding
		// district.
		districts.put("L", "Stadt Leipzig");
		districts.put("LLK", "Landkreis Leipzig");
		districts.put("LA", "Kreis und Stadt Landshut");
		districts.put("LAU", "Kreis N\u00fcrnberger Land");
		districts.put("LB", "Kreis Ludwigsburg");
		districts.put("LD", "Stadt Landau / Pfalz");
		districts.put("LDK", "Lahn-Dill-Kreis");
		districts.put("LDS", "Kreis Dahme-Spree");
		districts.put("HBO", "Insel Borkum");
		// "LER" is a region id paired with the island id "HBO", and it is also the name found for
		// the plain district code.
		districts.put("LER", "Kreis Leer");
		districts.put("LEV", "Stadt Leverkusen");
		districts.put("LG", "Kreis L\u00fcneburg");
		districts.put("LI", "Kreis Lindau");
		districts.put("LIF", "Kreis Lichtenfels");
		districts.put("LIP", "Kreis Lippe");
		districts.put("LL", "Kreis Landsberg am Lech");
		districts.put("LM", "Kreis Limburg-Weilburg");
		districts.put("LOE", "Kreis L\u00f6rrach");
		districts.put("LOS", "Kreis Oder-Spree");
		districts.put("GDK", "Landkreis Rostock - K\u00fcste");
		districts.put("GDN", "Landkreis Rostock - Binnenland Nord");
		districts.put("GDS", "Landkreis Rostock - Binnenland S\u00fcd");
		districts.put("LU", "Stadt Ludwigshafen und Rhein-Pfalz-Kreis");
		districts.put("LPW", "Landkreis Ludwigslust-Parchim - West");
		districts.put("M", "M\u00fcnchen");
		districts.put("MA", "Stadt Mannheim");
		districts.put("MB", "Kreis Miesbach");
		districts.put("MD", "Stadt Magdeburg");
		districts.put("ME", "Kreis Mettmann");
		districts.put("MEI", "Landkreis Mei\u00dfen");
		districts.put("MG", "Stadt M\u00f6nchengladbach");
		districts.put("MH", "Stadt M\u00fclheim");
		districts.put("MI", "Kreis Minden-L\u00fcbbecke");
		districts.put("MIL", "Kreis Miltenberg");
		districts.put("MK", "M\u00e4rkischer Kreis");
		districts.put("MKK", "Main-Kinzig-Kreis");
		districts.put("MM", "Stadt Memmingen");
		districts.put("MN", "Kreis Unterallg\u00e4u");
		districts.put("MOL", "Kreis M\u00e4rkisch Oderland");
		districts.put("MOS", "Neckar-Odenwald-Kreis");
		districts.put("MR", "Kreis Marburg-Biedenkopf");
		districts.put("MS", "Stadt M\u00fcnster");
		districts.put("MSH", "Kreis Mansfeld-S\u00fcdharz");
		districts.put("MSP", "Kreis Main-Spessart");
		districts.put("VOS", "Landkreis Mecklenburgische Seenplatte - S\u00fcdost, Neubrandenburg");
		districts.put("MTK", "Main-Taunus-Kreis");
		districts.put("MUE", "Kreis M\u00fchldorf");
		districts.put("VOW", "Landkreis Mecklenburgische Seenplatte - West");
		districts.put("MYK", "Kreis Mayen-Koblenz");
		districts.put("MZ", "Kreis Mainz-Bingen / Stadt Mainz");
		districts.put("MZG", "Kreis Merzig-Wadern");
		districts.put("N", "Stadt N\u00fcrnberg");
		districts.put("ND", "Kreis Neuburg-Schrobenhausen");
		districts.put("NDH", "Kreis Nordhausen");
		districts.put("NE", "Rhein-Kreis Neuss");
		districts.put("NEA", "Neustadt Aisch - Bad Windheim");
		districts.put("NES", "Kreis Rh\u00f6n-Grabfeld");
		districts.put("NEW", "Kreis Neustadt Waldnaab");
		districts.put("NFI", "Kreis Nordfriesland - Binnenland");
		districts.put("NFK", "Kreis Nordfriesland - K\u00fcste");
		districts.put("NI", "Kreis Nienburg");
		districts.put("NK", "Landkreis Neunkirchen");
		districts.put("NM", "Kreis Neumarkt Oberpfalz");
		districts.put("NMS", "Stadt Neum\u00fcnster");
		districts.put("NOH", "Kreis Grafschaft Bentheim");
		districts.put("NOM", "Kreis Northeim");
		districts.put("NR", "Kreis Neuwied");
		districts.put("NU", "Kreis Neu-Ulm");
		districts.put("NW", "Stadt Neustadt / Weinstra\u00dfe");
		districts.put("OWB", "Landkreis Nordwestmecklenburg - Binnenland");
		districts.put("OA", "Kreis Oberallg\u00e4u");
		districts.put("OAL", "Kreis Ostallg\u00e4u");
		districts.put("OB", "Stadt Oberhausen");
		districts.put("OD", "Kreis Stormarn");
		districts.put("OE", "Kreis Olpe");
		districts.put("OF", "Kreis und Stadt Offenbach / Main");
		districts.put("OG", "Ortenaukreis");
		districts.put("OHI", "Kreis Ostholstein - Binnenland");
		districts.put("OHK", "Kreis Ostholstein - K\u00fcste");
		districts.put("OHA", "Kreis Osterode am Harz");
		districts.put("OHV", "Kreis Oberhavel");
		districts.put("OHZ", "Kreis Osterholz");
		districts.put("OL", "Stadt und Kreis Oldenburg");
		districts.put("OPR", "Kreis Ostprignitz-Ruppin");
		districts.put("OS", "Stadt und Kreis Osnabr\u00fcck");
		districts.put("OSL", "Kreis Oberspreewald-Lausitz");
		districts.put("P", "Stadt Potsdam");
		districts.put("PA", "Kreis und Stadt Passau");
		districts.put("PAF", "Kreis Pfaffenhofen an der Ilm");
		districts.put("PAN", "Kreis Rottal-Inn");
		districts.put("PB", "Kreis Paderborn");
		districts.put("LPO", "Landkreis Ludwigslust-Parchim - Ost");
		districts.put("PE", "Kreis Peine");
		districts.put("PF", "Enzkreis und Stadt Pforzheim");
		// For the split code "PI", this key gives the mainland part, and "PIH" below gives the
		// island.
		districts.put("PI", "Kreis Pinneberg");
		districts.put("PIH", "Insel Helgoland");
		districts.put("PIF", "Landkreis S\u00e4chsische Schweiz-Osterzgebirge Tiefland (unter 400 m)");
		districts.put("PIO", "Landkreis S\u00e4chsische Schweiz-Osterzgebirge \u00f6stliches Bergland (\u00fcber 400)");
		districts.put("PIW", "Landkreis S\u00e4chsische Schweiz-Osterzgebirge westliches Bergland (\u00fcber 400 m)");
		districts.put("PLI", "Kreis Pl\u00f6n / Binnenland");
		districts.put("PLK", "Kreis Pl\u00f6n / K\u00fcste");
		districts.put("PM", "Kreis Potsdam-Mittelmark");
		districts.put("PR", "Kreis Prignitz");
		districts.put("PS", "Kreis S\u00fcdwestpfalz und Stadt Pirmasens");
		districts.put("R", "Kreis und Stadt Regensburg");
		districts.put("RA", "Kreis Rastatt");
		districts.put("RDI", "Kreis Rendsburg-Eckernf\u00f6rde / Binnenland");
		districts.put("RDK", "Kreis Rendsburg-Eckernf\u00f6rde / K\u00fcste");
		districts.put("RE", "Kreis Recklinghausen");
		districts.put("REG", "Kreis und Stadt Regen");
		districts.put("RH", "Kreis Roth");
		districts.put("RO", "Kreis und Stadt Rosenheim");
		districts.put("ROW", "Kreis Rotenburg");
		districts.put("RS", "Stadt Remscheid");
		districts.put("RSK", "Rhein-Sieg Kreis");
		districts.put("RT", "Kreis Reutlingen");
		districts.put("RUD", "Rheingau-Taunus-Kreis");
		districts.put("VRR", "Landkreis Vorpommern-R\u00fcgen - Insel R\u00fcgen");
		districts.put("RV", "Kreis Ravensburg");
		districts.put("RW", "Kreis Rottweil");
		districts.put("RZ", "Kreis Herzogtum Lauenburg");
		districts.put("S", "Stadt Stuttgart");
		districts.put("SAD", "Kreis Schwandorf");
		districts.put("SAW", "Altmarkkreis Salzwedel");
		districts.put("SB", "Regionalverband Saarbr\u00fccken");
		districts.put("SC", "Stadt Schwabach");
		districts.put("SDL", "Kreis Stendal");
		districts.put("SE", "Kreis Segeberg");
		districts.put("SFA", "Kreis Soltau-Fallingbostel");
		districts.put("SG", "Stadt Solingen");
		districts.put("SHA", "Kreis Schw\u00e4bisch Hall");
		districts.put("SHG", "Kreis Schaumburg");
		districts.put("SHK", "Saale-Holzland-Kreis");
		districts.put("SHL", "Stadt Suhl");
		districts.put("SI", "Kreis Siegen-Wittgenstein");
		districts.put("SIG", "Kreis Sigmaringen");
		districts.put("SIM", "Rhein-Hunsr\u00fcck-Kreis");
		districts.put("SK", "Saalekreis");
		districts.put("SLI", "Kreis Schleswig-Flensburg / Binnenland");
		// This region id "SLK" is also a plate in districtAliases, so only getRegionName and
		// buildRegionUrl reach this entry with that code.
		districts.put("SLK", "Kreis Schleswig-Flensburg / K\u00fcste");
		districts.put("SLF", "Landkreis Saalfeld-Rudolstadt");
		// Reached from the plate "SLK" through districtAliases, not from the region id "SLK".
		districts.put("SAL", "Kreis Salzland");
		districts.put("SLS", "Landkreis Saarlouis");
		districts.put("SM", "Landkreis Schmalkalden-Meiningen");
		districts.put("SN", "Stadt Schwerin");
		districts.put("SO", "Kreis Soest");
		districts.put("SOK", "Saale-Orla-Kreis");
		districts.put("SOM", "Landkreis S\u00f6mmerda");
		districts.put("SON", "Landkreis Sonneberg");
		districts.put("SP", "Stadt Speyer");
		districts.put("SPN", "Kreis Spree-Neisse");
		districts.put("SR", "Kreis und Stadt Straubing");
		districts.put("ST", "Kreis Steinfurt");
		districts.put("STA", "Kreis Starnberg");
		districts.put("STD", "Kreis Stade");
		districts.put("SU", "Rhein-Sieg Kreis");
		districts.put("SUW", "Kreis S\u00fcdliche Weinstra\u00dfe");
		districts.put("SW", "Kreis und Stadt Schweinfurt");
		districts.put("SZ", "Stadt Salzgitter");
		districts.put("TBB", "Main-Tauber-Kreis");
		districts.put("TON", "Landkreis Nordsachsen n\u00f6rdlich der B 87");
		districts.put("TOS", "Landkreis Nordsachsen s\u00fcdlich der B 87");
		districts.put("TF", "Kreis Teltow-Fl\u00e4ming");
		districts.put("TIR", "Kreis Tirschenreuth");
		districts.put("TOL", "Kreis Bad T\u00f6lz-Wolfratshausen");
		districts.put("TR", "Kreis Trier-Saarburg / Stadt Trier");
		districts.put("TS", "Kreis Traunstein");
		districts.put("TUE", "Kreis T\u00fcbingen");
		districts.put("TUT", "Kreis Tuttlingen");
		districts.put("UEL", "Kreis Uelzen");
		districts.put("UH", "Unstrut-Hainich-Kreis");
		districts.put("UL", "Alb-Donau-Kreis und Stadt Ulm");
		districts.put("UM", "Kreis Uckermark");
		districts.put("UN", "Kreis Unna");
		districts.put("VXF", "Vogtland Tiefland (unter 400 m)");
		districts.put("VXH", "Vogtland Bergland (\u00fcber 400 m)");
		districts.put("VB", "Vogelsbergkreis");
		districts.put("VEC", "Kreis Vechta");
		districts.put("VER", "Kreis Verden");
		districts.put("VGN", "Landkreis Vorpommern-Greifswald - Binnenland Nord");
		districts.put("VGO", "Landkreis Vorpommern-Greifswald - K\u00fcste S\u00fcd");
		districts.put("VGS", "Landkreis Vorpommern-Greifswald - Binnenland S\u00fcd");
		districts.put("VIE", "Kreis Viersen");
		districts.put("VK", "V\u00f6lklingen");
		districts.put("VRB", "Landkreis Vorpommern-R\u00fcgen - Binnenland");
		districts.put("VS", "Schwarzwald-Baar-Kreis");
		districts.put("W", "Stadt Wuppertal");
		districts.put("WAF", "Kreis Warendorf");
		districts.put("WAK", "Wartburgkreis");
		districts.put("WB", "Landkreis Wittenberg");
		districts.put("WE", "Stadt Weimar");
		districts.put("WEN", "Stadt Weiden");
		districts.put("WES", "Kreis Wesel");
		districts.put("WF", "Kreis Wolfenb\u00fcttel");
		districts.put("WHV", "Stadt Wilhelmshaven");
		districts.put("WI", "Stadt Wiesbaden");
		districts.put("WIL", "Kreis Bernkastel-Wittlich");
		districts.put("WL", "Kreis Harburg");
		districts.put("WM", "Kreis Weilheim-Schongau");
		districts.put("WN", "Rems-Murr-Kreis");
		districts.put("WND", "Landkreis St. Wendel");
		districts.put("WO", "Stadt Worms");
		districts.put("WOB", "Stadt Wolfsburg");
		districts.put("WST", "Kreis Ammerland");
		districts.put("WT", "Kreis Waldshut");
		districts.put("WTI", "Kreis Wittmund - Binnenland");
		districts.put("WTK", "Kreis Wittmund - K\u00fcste");
		districts.put("WUE", "Kreis und Stadt W\u00fcrzburg");
		districts.put("WUG", "Kreis Wei\u00dfenburg-Gunzenhausen");
		districts.put("WUN", "Kreis Wunsiedel");
		districts.put("WW", "Westerwaldkreis");
		districts.put("ZXF", "Landkreis Zwickau Tiefland (unter 400 m)");
		districts.put("ZXH", "Landkreis Zwickau Bergland (\u00fcber 400 m)");
		districts.put("ZW", "Stadt Zweibr\u00fccken");
		// licence plate code -> region code used above and in the warning request
		districtAliases.put("A\u00d6", "AO");
		districtAliases.put("DM", "VON");
		districtAliases.put("D\u00dcW", "DUW");
		districtAliases.put("ERZ", "EK");
		districtAliases.put("EU", "EUS");
		districtAliases.put("F\u00dc", "FUE");
		districtAliases.put("GF", "GIF");
		districtAliases.put("G\u00d6", "GOE");
		districtAliases.put("H", "HAN");
		districtAliases.put("HST", "VRK");
		districtAliases.put("HU", "HUX");
		districtAliases.put("HWG", "VGK");
		districtAliases.put("HWI", "OWK");
		districtAliases.put("L\u00d6", "LOE");
		districtAliases.put("LWL", "LPW");
		districtAliases.put("MST", "VOS");
		districtAliases.put("M\u00dc", "MUE");
		districtAliases.put("M\u00dcR", "VOW");
		districtAliases.put("NWM", "OWB");
		districtAliases.put("PCH", "LPO");
		districtAliases.put("R\u00dcD", "RUD");
		districtAliases.put("R\u00dcG", "VRR");
		// getDistrictName("SLK") and buildWarningUrl("SLK") resolve to "SAL" through this entry,
		// not to the Schleswig-Flensburg coast region.
		districtAliases.put("SLK", "SAL");
		districtAliases.put("S\u00d6M", "SOM");
		districtAliases.put("S\u00dcW", "SUW");
		districtAliases.put("T\u00d6L", "TOL");
		districtAliases.put("T\u00dc", "TUE");
		districtAliases.put("UE", "UEL");
		districtAliases.put("VR", "VRB");
		districtAliases.put("W\u00dc", "WUE");
	}
	
	
	
	/**
	 * Returns false only when the code matches some entry of warningCodes, ignoring case. For
	 * example, "hb" matches "HB" and gives false, while "B" matches nothing and gives true. A null
	 * code also gives true, since equalsIgnoreCase(null) is false. True says nothing about whether
	 * the code has a name in districts.
	 */
	public boolean isSingleRegion(String districtCode){
		boolean isSingle = true;
		// The loop scans all 55 entries even after a match. Extra matches only set the same false
		// again, so the result does not change.
		for(int i=0; i<warningCodes.length;i++){	
			if(warningCodes[i].equalsIgnoreCase(districtCode)){
				isSingle = false;
			}
		}
		return isSingle;
	}
	
	
	/**
	 * Returns the ids in array order, for example "bz" gives [BZF, BZH]. It returns an empty list,
	 * never null, when the code is not split or is null. A caller can use isSingleRegion, or an
	 * empty result, to fall back to the single district code.
	 */
	public ArrayList getWarningIds(String districtCode){
		ArrayList ids = new ArrayList();
		// This uses the same case-insensitive scan as isSingleRegion, so the list is empty exactly
		// when isSingleRegion returns true for the same code.
		for(int i=0; i<warningCodes.length;i++){	
			// Every match adds its id, so "HB" gives three ids: BHV, HB, HHB. A code with two
			// entries gives two.
			if(warningCodes[i].equalsIgnoreCase(districtCode)){
				ids.add(warningIds[i]);
				// Writes one log line per matched id through AppLog.info, showing the caller's
				// spelling beside the table's code.
				AppLog.info(districtCode+"  WARNING_LOCATIONS_TROUBLEMAKERS_ID "+warningIds[i]+
					"         WARNING_LOCATIONS_TROUBLEMAKERS[i] "+warningCodes[i]);
			}
		}
		return ids;
	}
	
	/**
	 * Uppercases the code, swaps in the alias target if the code is a plate in districtAliases,
	 * and reads the name from districts. Returns null when neither map knows the code, for example
	 * "AUR". A null code throws NullPointerException at toUpperCase before any lookup.
	 */
	public String getDistrictName(String districtCode) {
		String name;
		if(districtAliases.containsKey(districtCode.toUpperCase())) {
			// Example: "erz" becomes "ERZ", which is an alias for "EK", and that gives
			// "Erzgebirgskreis". The second toUpperCase leaves alias values unchanged, because
			// they are already uppercase.
			name = (String)districts.get(((String)districtAliases.get(districtCode.toUpperCase())).toUpperCase());
		} else {
			// A code with no alias is looked up directly. Region codes from warningIds go through
			// getRegionName instead, as "SLK" is also a plate.
			name = (String)districts.get(districtCode.toUpperCase());
		}
		// Null here means the code has no entry. This also happens for split codes, whose names
		// exist only under their region ids.
		return name;
	}
	
	/**
	 * For a region id from getWarningIds: it is a key in districts, not a plate, so no alias
	 * applies. The id "SLK" is the Schleswig-Flensburg coast, the plate "SLK" Kreis Salzland.
	 */
	public String getRegionName(String regionId) {
		// Unlike getDistrictName, nothing is uppercased here, so "bzf" returns null while "BZF"
		// returns its name. The ids from getWarningIds are uppercase and all have entries, so they
		// return a name. A null id just returns null, because HashMap accepts null keys.
		return (String)districts.get(regionId);
	}
	
	/**
	 * The request for a region id from getWarningIds, without the aliases (see getRegionName).
	 */
	public String buildRegionUrl(String regionId) {
		// The id is put between the two encoded double quotes (%22) exactly as given, with no
		// change of case. Example: "BZF" ends the URL with ID=%22BZF%22.
		return "http://android.warnings.example/cgi-bin/android/warnings.pl?ID=%22" + regionId + "%22";
	}
	
	/**
	 * Builds the same request form as buildRegionUrl, but first swaps a plate alias for its region
	 * code. For example, "h" is found as "H" and appends "HAN", ending in ID=%22HAN%22. A null
	 * code throws NullPointerException at toUpperCase.
	 */
	public String buildWarningUrl(String districtCode) {
		String url = "http://android.warnings.example/cgi-bin/android/warnings.pl?ID=%22";
		// The buffer starts with everything up to and including the opening encoded quote, so only
		// the code and the closing quote are appended.
		StringBuffer urlbuffer = new StringBuffer(url);
		// The alias lookup uppercases the code like getDistrictName, so both methods resolve the
		// same plates.
		if(districtAliases.containsKey(districtCode.toUpperCase())){
			urlbuffer.append((String)districtAliases.get(districtCode.toUpperCase()) );
		} else {
			// A code with no alias is appended with the caller's casing. So "bz" gives
			// ID=%22bz%22, while an alias hit always appends the stored uppercase region code.
			urlbuffer.append(districtCode);
		}
		urlbuffer.append("%22"); // closing quote
		return urlbuffer.toString();
	}
	
}
