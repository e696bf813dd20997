/*
 * Wraps a stream so that skip keeps going until the requested count is reached or the stream ends.
 */
package com.nd.dianjin.utility;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipFullInputStream extends FilterInputStream {

	
	public SkipFullInputStream(InputStream in) {
		super(in);
	}
	
	
	@Override
	public final long skip(long skip)throws IOException{
		long skipped = 0;
		long current;
		
		while(skipped < skip){
				int c;
				current = in.skip(skip-skipped);
				// When the underlying skip makes no progress, one byte is read instead. End of
				// stream returns the partial count; otherwise that byte counts as skipped.
				if(current == 0){
					c = read();
					if(c < 0){
						return skipped;
					}else{
						current = 1;
					}
					
				}
	   
		skipped += current;
			
		}
	 return skipped;
	}

}
