package com.google.zxing.pdf417.decoder.a;

import com.google.zxing.ChecksumException;

/**
 * Every computed position is checked before the array is written. A decode that cannot be placed
 * inside received throws ChecksumException rather than changing codewords out of range.
 */
public final class a
{

	/**
	 * <p>Decodes a set of codewords, applying error correction and detection as necessary.</p>
	 *
	 * @param received data and error-correction codewords
	 * @param numECCodewords number of those codewords used for EC
	 * @param erasures location of erasures
	 * @return the number of errors corrected
	 * @throws ChecksumException if error correction fails
	 */
	public int a( int[] received, int numECCodewords, int[] erasures ) throws ChecksumException
	{
		c poly = new c( a, received );
		int[] S = new int[ numECCodewords ];
		boolean error = false;
		for( int i = numECCodewords; i > 0; i-- )
		{
			int eval = poly.b( a.a( i ) );
			// Syndromes are stored in reverse order of i. S[0] holds the value for i =
			// numECCodewords, and the last slot holds the value for i = 1.
			S[ numECCodewords - i ] = eval;
			if( eval != 0 )
			{
				error = true;
			}
		}

		// All syndromes zero means there is nothing to correct, so received is left untouched and
		// 0 is returned.
		if( !error )
		{
			return 0;
		}

		c knownErrors = this.a.b();
		if( erasures != null )
		{
			for( int erasure : erasures )
			{
				int b = this.a.a( received.length - 1 - erasure );
				// Add (1 - bx) term:
				c term = new c( this.a, new int[]{ this.a.c( 0, b ), 1 } );
				knownErrors = knownErrors.c( term );
			}
		}
		c syndrome = new c( this.a, S );

		c[] sigmaOmega = this.a( a.a( numECCodewords, 1 ), syndrome, numECCodewords );
		c sigma = sigmaOmega[ 0 ];
		c omega = sigmaOmega[ 1 ];

		int[] errorLocations = this.a( sigma );
		int[] errorMagnitudes = this.a( omega, sigma, errorLocations );

		for( int i = 0; i < errorLocations.length; i++ )
		{
			// A result below zero cannot index received. The whole decode is rejected instead of
			// skipping that error.
			int position = received.length - 1 - a.b( errorLocations[ i ] );
			if( position < 0 )
			{
				throw ChecksumException.a();
			}
			received[ position ] = a.c( received[ position ], errorMagnitudes[ i ] );
		}
		return errorLocations.length;
	}

	private final b a = b.a;

	/**
	 * <p>Finds the error locations as the inverses of the roots of the error locator.</p>
	 *
	 * @param errorLocator  error locator polynomial
	 * @return the error locations
	 * @throws ChecksumException if the number of roots found differs from the locator's degree
	 */
	private int[] a( c errorLocator ) throws ChecksumException
	{
		int n = errorLocator.a();
		int errorCount = 0;
		int[] result = new int[ n ];
		// The search starts at 1, so 0 is never tried. It stops early once n hits are found.
		for( int i = 1; i < this.a.c() && errorCount < n; i++ )
		{
			if( errorLocator.b( i ) == 0 )
			{
				result[ errorCount ] = this.a.c( i );
				errorCount++;
			}
		}
		// Fewer hits than the locator's degree means the errors cannot all be placed, so nothing
		// is corrected.
		if( errorCount != n )
		{
			throw ChecksumException.a();
		}
		return result;
	}

	private int[] a( c errorEvaluator, c errorLocator, int[] errorLocations )
	{
		int errorLocatorDegree = errorLocator.a();
		int[] formalDerivativeCoefficients = new int[ errorLocatorDegree ];
		for( int i = 1; i <= errorLocatorDegree; i++ )
		{
			formalDerivativeCoefficients[ errorLocatorDegree - i ] = this.a.d( i, errorLocator
				.a( i ) );
		}
		c formalDerivative = new c( this.a, formalDerivativeCoefficients );
		int errorLocationsCount = errorLocations.length;
		int[] result = new int[ errorLocationsCount ];
		for( int i = 0; i < errorLocationsCount; i++ )
		{
			int xiInverse = this.a.c( errorLocations[ i ] );
			int numerator = this.a.c( 0, errorEvaluator.b( xiInverse ) );
			int denominator = this.a.c( formalDerivative.b( xiInverse ) );
			result[ i ] = this.a.d( numerator, denominator );
		}
		return result;
	}

	private c[] a( c a, c b, int baseCount )
		throws ChecksumException
	{
		c array;
		// Assume a's degree is >= b's
		if( a.a() < b.a() )
		{
			array = a;
			a = b;
			b = array;
		}

		c rLast = a;
		c r = b;
		c tLast = this.a.a();
		c t = this.a.b();

		// Run Euclidean algorithm until r's degree is less than baseCount / 2
		while( r.a() >= baseCount / 2 )
		{
			c rLastLast = rLast;
			c tLastLast = tLast;
			rLast = r;
			tLast = t;

			// Divide rLastLast by rLast, with quotient in q and remainder in r
			if( rLast.b() )
			{
				// rLast is zero, the division cannot go on
				throw ChecksumException.a();
			}
			r = rLastLast;
			c q = this.a.a();
			int denominatorLeadingTerm = rLast.a( rLast.a() );
			int dltInverse = this.a.c( denominatorLeadingTerm );
			while( r.a() >= rLast.a() && !r.b() )
			{
				int degreeDiff = r.a() - rLast.a();
				int scale = this.a.d( r.a( r.a() ), dltInverse );
				q = q.a( this.a.a( degreeDiff, scale ) );
				r = r.b( rLast.a( degreeDiff, scale ) );
			}

			t = q.c( tLast ).b( tLastLast ).c();
		}

		int sigmaTildeAtZero = t.a( 0 );
		// A zero here has no inverse, so sigma and omega cannot be derived and the decode fails.
		if( sigmaTildeAtZero == 0 )
		{
			throw ChecksumException.a();
		}

		// sigma and omega are derived with the same factor. Scaling only one would change the
		// numerator/denominator ratio computed for each error.
		int inverse = this.a.c( sigmaTildeAtZero );
		c sigma = t.c( inverse );
		c omega = r.c( inverse );
		return new c[]{ sigma, omega };
	}

}
