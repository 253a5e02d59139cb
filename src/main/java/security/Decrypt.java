/*
 * Checks a user id and a serial number against each other and keeps the result for a later
 * yes-or-no query. The constructor does all the work. It checks the format of both strings, turns
 * fixed seed indexes into five seed bytes, and derives a number from the id's characters. It then
 * builds an expected 25-character serial in encodes, mixing table bytes with that number.
 * IsCertificate only compares encodes with the serial kept by validate, so it means nothing unless
 * the constructor finished without throwing.
 */
package security;

public class Decrypt {

	//字符码表
	private byte[] charTable={'N','R','Z','a','q','3','W','j',
			'r','f','u','o','A','g','w','I',
			'7','1','d','D','i','c','M','2',
			'e','8','s','C','L','P','m','J',
			'v','9','p','t','z','b','Y','S',
			'H','4','F','U','y','Q','G','5',
			'x','K','E','X','6','B','V','T',
			'0','k','n','h'
	}; 
    //满足特殊格式的3种index
	private int[] charTypes={2,1,0,2,1,2,2,1,
			0,1,0,2,1,2,1,0,
			2,0,2,1,2,1,0,2,
			0
     }; 
	//算法种子的
	private int[] idIndexes= {0,0,0,0,0};

	/**
	 * Pattern for the id: a nonzero byte must be matched exactly, a zero byte stands for any
	 * digit; its length of 8 caps the id length.
	 */
	private byte[] prefix={'S','C',0,0,0,0,0,0};

	private int[] code = new int[25]; //index in table of encode 

	private byte[] serial = new byte[25]; //encodes in byte

	private String m_Num = "";

	private byte[] m_idcode = new byte[5];

	private byte[] encodes = new byte[25]; //encodes serial

	//根据格式化的char数组，生成 seed ，即密匙种子byte数组
	private byte[] seedFromIndexes()
	{
		// An index below 128 picks a table byte; 128 or above gives index minus 128 as the raw
		// byte value.
		byte[] seed=new byte[5];
		for (int index=0; index<idIndexes.length; index++){
			if(idIndexes[index]<128)
               seed[index] = charTable[idIndexes[index]] ;
			else//把大于128的index转换成正显示为数字的字符
			   seed[index] = (byte)(idIndexes[index]-128);
		}
		return seed;
	}

	//检测该字符byte code是否是大写字母,65是A
	private boolean isUpper(byte code) {
		if(code>='A'&&code<='Z')
			return true;
		return false;
	}

	private boolean isDigit(byte code) {
		if(code>='0'&&code<='9')
			return true;
		return false;
	}

	private boolean isLower(byte code) {
		if(code>='a'&&code<='z')
			return true;
		return false;
	}

	//对序列号进行解码，在(byte)code[]数组中的索引放入构造函数
	private void decodeSerial(byte[] cipher)
	{
		// Position i uses seed byte i/5 and offset i%5, so each seed byte serves five consecutive
		// positions.
		for(int i = 0; i <=24; i++)
		{
			//小于5.
			int cindex=i/5;
			//offset < 5.
			Integer offset = i % 5;
			Integer temp;
			switch (charTypes[i]) {
			case 0:
				// 57表示'9'数字
				temp = 57 - offset;
				 code[i] = indexOfChar((byte)(temp.byteValue() & cipher[cindex])) ;
				 break;
			case 1:	
				// 122表示'z'小写
				temp = 122 - offset;
				 code[i] = indexOfChar((byte)(temp.byteValue() & cipher[cindex])) ;
				 break;
			case 2:		
				// 90表示'Z'大写
				temp = 90 - offset;
				 code[i] = indexOfChar((byte)(temp.byteValue() & cipher[cindex])) ;
				 break;
			}

            //“避免”越界
			if(code[i]<0)
				code[i] = i;
			
		}

	}

	//找出表中在字符的索引
	private int indexOfChar(byte encode)
	{
		for(int i = 0; i < charTable.length; i++) {		  			
		  if(encode == charTable[i])
				return i;
		}
		  
		return -1;
	}
	
	//验证下用户名(pnid)和序列号(sn),并存入
	private void validate(String pnid,String sn) throws SecurityException
	{
		//验证nid格式
		for(int i=0;i<pnid.length();i++) {
			// An id longer than prefix makes prefix[i] throw ArrayIndexOutOfBoundsException rather
			// than SecurityException.
			byte c = (byte)pnid.charAt(i);
			switch(prefix[i]){
			case (byte)0://0,对应prefix[i]数据中最后的char数据是0值
				if(!(isDigit(c))) throw new SecurityException() ;
				  break;
              // default,不是0值，n-length的等于输入的字符
			default:    
				if(c!=prefix[i]) throw new SecurityException() ;
			    break;
			}
		}

		//验证sn格式
		sn = sn.replace("-", "");
		for (int i = 0; i < sn.length(); ++i) {
		   serial[i] = (byte)sn.charAt(i);
		   switch(charTypes[i])
		   {
		      case 0://数字
                if(!isDigit(serial[i]))
			       throw new SecurityException() ;
		           break;
		      case 1://小写
		    	if(!isLower(serial[i]))
			       throw new SecurityException() ;
			       break;
		      case 2://大写
				if(!isUpper(serial[i]))
				       throw new SecurityException() ;
				       break;
		   }
		}		    
	}

   //在码表中位移得到最终byte
	private byte[] mapCodes() 
	{
		byte[] codes=new byte[25];
		for (int i=0;i<code.length; i++){
			// Every code entry is already a table index: either found by indexOfChar or set to its
			// own position by decodeSerial.
			codes[i]=charTable[code[i]];
		}
		return codes;
	}

	//构造方法
	public Decrypt(String pnid,String sn) throws SecurityException
	{
		//验证nid和序列号格式是否合法
		validate(pnid,sn);
		//在(byte)code[]数组中的索引放入表中
		decodeSerial(seedFromIndexes()); 
		Integer marknum = 0;
		
		  for (int i=0; i < pnid.length(); i++){	
			 // Shift is i*16/length with integer division, so for an 8-character id the characters
			 // are shifted by 0, 2, 4, ... 14 bits before summing.
			 marknum +=  pnid.charAt(i) << i*16/pnid.length();			 
		  }
		 
		  // in hexasecimal convert to string
          m_Num=Integer.toHexString( marknum );
          // Throws StringIndexOutOfBoundsException when marknum has fewer than four hex digits,
          // that is below 0x1000.
          m_Num=m_Num.substring(0,4);
         
         byte[] m_cipher=seedFromIndexes();
	     for(int i=0;i<5;i++ ){		  
		    // The quotient is cut to its low 8 bits. The five results become the masks used in
		    // turn for each group of positions.
		    byte temp = (byte)(marknum / m_cipher[i]) ;		
		    m_idcode[i]=temp;
	       }

        //初始化25个位置的码byte CODE
	     byte[] encodebyte= mapCodes();
         for (int i=0; i<encodebyte.length; i++) {
        	int index=i%5;
        	// Position i is masked with m_idcode[i%5], and the masked byte must be found in the
        	// table to be used directly.
        	int charindex=indexOfChar((byte)(encodebyte[i]&m_idcode[index]));
        	if(charindex<0) {        	    			
        	   //不在码表中时按类型取字符
        		switch(charTypes[i]) {
        	        case 0:
        	            charindex=indexOfChar((byte)('0'+index));
        	        	break;
        	        case 1:
        	            charindex=indexOfChar((byte)('a'+index));
        	        	break;
        	        case 2:
        	            charindex=indexOfChar((byte)('A'+index));
        	        	break;
        	    } 
        	   encodes[i] = charTable[charindex];
        	}   
        	else {
                encodes[i] = charTable[charindex];
		        switch(charTypes[i]){
		        case 0:
			       if(!isDigit(encodes[i])){
				      // Replacement values from m_Num: with "1a2b" (6699), digit positions get
				      // 57-6699%9 = 54 and lowercase positions get 122-6699%13 = 118.
				      encodes[i] = (byte)(57 - Integer.valueOf(m_Num, 16) % 9) ;				   
			       }
			       break;
			    case 1:
			       if(!isLower(encodes[i])){
				      encodes[i] = (byte)(122 - Integer.valueOf(m_Num, 16) % 13) ;
			      }
			      break;
			    case 2:
			        if(!isUpper(encodes[i])){
				      encodes[i] = (byte)(90 - Integer.valueOf(m_Num, 16) % 11) ;
			       }
			       break;
		      }
        	}
         } 	
	}

	public boolean IsCertificate() throws SecurityException{
		// 判断序列号是否有效
		for (int i = 0; i < 25; i++) {
			// Reports the first mismatch by throwing, so a false return never happens.
			if(encodes[i] != serial[i]) {
			   throw new SecurityException();
			  }
			}
		    return true;
		}

}
