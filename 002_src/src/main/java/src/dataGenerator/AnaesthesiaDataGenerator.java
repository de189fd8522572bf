/*
 * Produces synthetic anaesthesia records by reading a template XML file, rewriting its values per
 * record and writing each result to its own file. generateAnaesthesiaRecords handles one block of
 * ten record ids for one template, and generateRecord walks the parsed tree recursively, replacing
 * names from fixed lists, shifting numeric values and ids by amounts tied to the record id and
 * moving H and L timestamps forward. The static lists are filled once when the class loads and
 * shared by all instances; the Matcher and randomNumber fields are overwritten at each node and
 * carry nothing between nodes.
 */
package src.dataGenerator;

import com.siemens.tr.ik.helper.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import src.parser.Attribute;
import src.parser.XMLParser;
import src.parser.XMLParserException;

public class AnaesthesiaDataGenerator {
	/**
	 * Matches strings made only of digits and separator characters, including the empty string;
	 * the character class also accepts '|'.
	 */
	private Pattern p = Pattern.compile("[0-9]*[.|,]*[0-9]*");
	private Matcher m;
	int randomNumber = 0;
	private static List doctorList = new ArrayList();
	private static List drugList = new ArrayList();
	private static List anaestheticTypeList = new ArrayList();
	
	static{
		String anaestheticType1;
		String anaestheticType2;
		String doctorName1;
		String doctorName2;
		String doctorName3;
		String drugName1;
		String drugName2;
		String drugName3;
		String drugName4;
		String drugName5;
		String drugName6;
		// Each pass adds 3 doctors, 6 drugs and 2 types in interleaved order, giving 60, 120 and
		// 40 entries.
		for(int i =0;i<20;i++)
		{
			anaestheticType1 = new String("General_"+i);
			anaestheticType2 = new String("Epidural_"+i);
			doctorName1 = new String("Doctor_A_"+i);
			doctorName2 = new String("Doctor_B_"+i);
			doctorName3 = new String("Doctor_C_"+i);
			drugName1 = new String("VERSED_"+i);
			drugName2 = new String("FENTANYL_"+i);
			drugName3 = new String("CEFAZOLIN_"+i);
			drugName4 = new String("ENLON PLUS_"+i);
			drugName5 = new String("EPHEDRINE_"+i);
			drugName6 = new String("NORCURON_"+i);
			doctorList.add(doctorName1);
			doctorList.add(doctorName2);
			doctorList.add(doctorName3);
			drugList.add(drugName1);
			drugList.add(drugName2);
			drugList.add(drugName3);
			drugList.add(drugName4);
			drugList.add(drugName5);
			drugList.add(drugName6);
			anaestheticTypeList.add(anaestheticType1);
			anaestheticTypeList.add(anaestheticType2);
		}	
	}

	public void generateAnaesthesiaRecords(int recordCount,int sampleType) throws Exception{
		// Covers the ten ids recordCount-10 to recordCount-1, so recordCount 30 gives ids 20 to
		// 29.
		for(int i =recordCount-10; i<recordCount;i++)
		{
			XMLParser xml=new XMLParser();
			// The template is re-read for every record so each record starts from the unchanged
			// template values rather than from the previous record's edits.
			xml=XMLParser.readXMLFile4Anaesthesia(new File("data//testSampleAnaesthesiaRecord"+sampleType+".xml"));
			System.out.println("Tree number = "+i);
			this.generateRecord(xml,i);
			// A failed write is printed and the loop goes on with the next record.
			try {
				String writeXMLFilePrefix = "output//test//data//data_"+sampleType+"_"+i+".xml";
				new File(writeXMLFilePrefix).getParentFile().mkdirs();
				FileWriter rawOut=new  FileWriter(writeXMLFilePrefix); 
				PrintWriter out=new PrintWriter(rawOut);
				xml.serialize(out);
				out.close();
			}catch(IOException e){e.printStackTrace();}
		}
	}
	
	private void generateRecord(XMLParser node, int recordID) throws XMLParserException, ParseException {
		if(node==null)
			return;
		if(node.getValue()!=null){
			String anaestheticType = null;
			String doctor = null;
			String drug = null;
			// Three draws are made for every node with a value, whatever its tag. Indexes modulo
			// 20 reach only the first 20 entries of each list: General_0 to General_9 and
			// Epidural_0 to Epidural_9, doctors A, B and C up to 5 plus A_6 and B_6, and drugs up
			// to round 2 plus VERSED_3 and FENTANYL_3.
			randomNumber=(int)(Math.random()*100);
			anaestheticType = (String)anaestheticTypeList.get(randomNumber%20);

			randomNumber=(int)(Math.random()*100);
			doctor = (String)doctorList.get(randomNumber%20);

			randomNumber=(int)(Math.random()*100);
			drug = (String)drugList.get(randomNumber%20);
			
			if(node.getTag().equals("AnaestheticType"))
				node.setValue(anaestheticType);
			else if(node.getTag().equals("surgeonName"))
				node.setValue(doctor);
			else if(node.getTag().equals("DrugName"))
				node.setValue(drug);
			
			// Values of all tags except id and dob are shifted when they look numeric; the
			// generated names contain letters and never match.
			if(!node.getTag().equals("id") && !node.getTag().equals("dob")){
				m = p.matcher(node.getValue());				
				if(m.matches()){
					// A result of -1 is taken as not parsed and leaves the value unchanged.
					double old = StringUtils.str2double(node.getValue(), -1, Locale.ENGLISH);					
					if(old !=-1)
					{
						// Ids 0 to 59 add a flat 1, 2 or 3 per block of twenty; from 60 on each
						// block adds n for even ids and n+1 for odd ones, so id 85 adds 3 and id
						// 120 adds 4. Ids above 300 fall through with no offset.
						if(recordID <20 && recordID>=0)
							old+=1;
						else if(recordID <40 && recordID>=20)
							old+=2;
						else if(recordID <60 && recordID>=40)
							old+=3;
						else if(recordID <80 && recordID>=60)
							if(recordID % 2 ==0)
								old+=1;
							else
								old+=2;
						else if(recordID <100 && recordID>=80)
							if(recordID % 2 ==0)
								old+=2;
							else
								old+=3;
						else if(recordID <120 && recordID>=100)
							if(recordID % 2 ==0)
								old+=3;
							else
								old+=4;
						else if(recordID <140 && recordID>=120)
							if(recordID % 2 ==0)
								old+=4;
							else
								old+=5;
						else if(recordID <160 && recordID>=140)
							if(recordID % 2 ==0)
								old+=5;
							else
								old+=6;
						else if(recordID <180 && recordID>=160)
							if(recordID % 2 ==0)
								old+=6;
							else
								old+=7;
						else if(recordID <200 && recordID>=180)
							if(recordID % 2 ==0)
								old+=7;
							else
								old+=8;
						else if(recordID <220 && recordID>=200)
							if(recordID % 2 ==0)
								old+=8;
							else
								old+=9;
						else if(recordID <240 && recordID>=220)
							if(recordID % 2 ==0)
								old+=9;
							else
								old+=10;
						else if(recordID <260 && recordID>=240)
							if(recordID % 2 ==0)
								old+=10;
							else
								old+=11;
						else if(recordID <280 && recordID>=260)
							if(recordID % 2 ==0)
								old+=11;
							else
								old+=12;
						else if(recordID <=300 && recordID>=280)
							if(recordID % 2 ==0)
								old+=12;
							else
								old+=13;
						// The double is written back in its default form, so 37 for id 25 becomes
						// 39.0, and a value with no offset still gains the .0 form.
						node.setValue(old+"");
					}
				}
			}
			else if(node.getTag().equals("id")){
				// The value needs at least three '_'-separated parts with an integer third part;
				// P_A_100 for record 7 becomes P_A_107, and any parts after the third are dropped.
				String[] value = node.getValue().split("_");
				int old = StringUtils.str2Int(value[2], -1);
				if(old != -1)
					node.setValue(value[0] + "_" + value[1] + "_" + (old + recordID));
			}
		}	
		Vector attributes = node.getAttribute().attributes;
		for(int j = 0; attributes != null && j < attributes.size(); j++) {
			Attribute.attribute attribute = (Attribute.attribute) attributes.get(j);
			// Only H and L attributes are shifted and the value UC is skipped; any other value
			// must parse as dd.MM.yyyy HH:mm, or the ParseException ends the whole generation
			// call.
			if(attribute.name.equals("H") || attribute.name.equals("L")){
				if (!attribute.value.equals("UC")){
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
					Date date = sdf.parse(attribute.value);
					Calendar cd = new GregorianCalendar();
					cd.setTime(date);
					// The hour is read before the shift, so the extra 12 hours depend on the
					// template time: 05:00 for record 4 moves 120 minutes to 07:00 and then to
					// 19:00.
					int hour = cd.get(Calendar.HOUR_OF_DAY);
					cd.add(Calendar.MINUTE, recordID*30);
					if (hour >= 0 && hour <= 6)
						cd.add(Calendar.HOUR_OF_DAY, 12);
					attribute.value = sdf.format(cd.getTime());
				}
			}			
		}
		Vector children;
		if (node.getElement() != null) {
			// Only an element held as a Vector is treated as a child list; an element of any other
			// class is not descended into.
			if (node.getElement().getClass() == Vector.class) {
				children = (Vector) node.getElement();
				for(int k = 0; children != null && k < children.size(); k++) {
					XMLParser childNode = (XMLParser) children.get(k);
					this.generateRecord(childNode, recordID);
				}
			}
		}		
	}	
	
	public static void main(String args[]){
		try{
			AnaesthesiaDataGenerator adg=new AnaesthesiaDataGenerator();
			// Thirty blocks of ten give ids 0 to 299 for each of templates 1, 2 and 3, 900 files
			// in all.
			for(int i=1; i<=30; i++){
				adg.generateAnaesthesiaRecords(i*10,1);
				adg.generateAnaesthesiaRecords(i*10,2);
				adg.generateAnaesthesiaRecords(i*10,3);
			}
		}catch(Exception e){e.printStackTrace();}
	}
}
