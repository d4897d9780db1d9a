/*
 * Scores the naming of the bilingual glossary page, following the same two-branch pattern used for
 * search naming. Codes starting with "1", "2" or "3" must have a Chinese phrase in the page title,
 * and codes starting with "5" must have "Bilingual Glossary". An empty glossary URL passes at full
 * score in either branch without touching responses. Each branch records one result and returns,
 * and codes with other prefixes record nothing.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WI01020402
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String bilingualGlossaryUrl)
	{
		// The code prefix alone decides which phrase is required; the URL itself is never examined
		// for language.
		if((censorInfo.Code.startsWith("1") == true) || (censorInfo.Code.startsWith("2") == true) || (censorInfo.Code.startsWith("3") == true))
		{
			// An empty URL means no glossary page was supplied, and that is scored as a pass.
			if(bilingualGlossaryUrl.length() == 0)
			{
				profiles.Open();
				
				ReportResultInfo reportResultInfo = new ReportResultInfo();
				
				reportResultInfo.CensorCode = censorInfo.Code;
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
				
				profiles.InsertReportResultInfo(reportResultInfo);
				
				profiles.Close();
				
				return;
			}
			
			responses.Open();
			
			// Responses are closed right after the lookup, before any parsing of the content.
			ResponseInfo BilingualGlossaryResponseInfo = responses.Select(bilingualGlossaryUrl);
        
			responses.Close();
			
			boolean IsPass = false;
			
			String[] BilingualGlossaryStrings = {"雙語詞彙"};
			
			// Each title tag is tested in turn, and the first one containing the phrase ends the
			// search.
			for(HtmlTag tag : HtmlTag.GetList(BilingualGlossaryResponseInfo.Content, "title"))
			{
				for(String bilingualGlossary : BilingualGlossaryStrings)
				{
					if(tag.GetText().toLowerCase().contains(bilingualGlossary.toLowerCase()) == true)
					{
						IsPass = true;
						
						break;
					}
				}
				
				if(IsPass == true)
				{
					break;
				}
			}
			
			profiles.Open();
			
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			
	        reportResultInfo.CensorCode = censorInfo.Code;
	        
			if(IsPass == true)
			{
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
			}
			else
			{
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "網站雙語詞彙連結，命名非「雙語詞彙」";
			}
			
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
		
		// The English branch repeats the same steps with the English phrase.
		if(censorInfo.Code.startsWith("5") == true)
		{
			if(bilingualGlossaryUrl.length() == 0)
			{
				profiles.Open();
				
				ReportResultInfo reportResultInfo = new ReportResultInfo();
				
				reportResultInfo.CensorCode = censorInfo.Code;
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
				
				profiles.InsertReportResultInfo(reportResultInfo);
				
				profiles.Close();
				
				return;
			}
			
			responses.Open();
			
			ResponseInfo BilingualGlossaryResponseInfo = responses.Select(bilingualGlossaryUrl);
        
			responses.Close();
			
			boolean IsPass = false;
			
			String[] BilingualGlossaryStrings = {"Bilingual Glossary"};
			
			for(HtmlTag tag : HtmlTag.GetList(BilingualGlossaryResponseInfo.Content, "title"))
			{
				for(String bilingualGlossary : BilingualGlossaryStrings)
				{
					// The whole phrase must appear contiguously after lowercasing. So "bilingual
					// glossary - Ministry" passes, but "Glossary (Bilingual)" fails.
					if(tag.GetText().toLowerCase().contains(bilingualGlossary.toLowerCase()) == true)
					{
						IsPass = true;
						
						break;
					}
				}
				
				if(IsPass == true)
				{
					break;
				}
			}
			
			profiles.Open();
			
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			
	        reportResultInfo.CensorCode = censorInfo.Code;
	        
			if(IsPass == true)
			{
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
			}
			else
			{
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "網站雙語詞彙連結，命名非「Bilingual Glossary」";
			}
			
			// Exactly one row is written for this code, whether it passed or failed.
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
	}
}
